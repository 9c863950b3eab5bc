/*
 * Zero-argument click action that sends the user to one destination picked by kind. Kinds 0, 1, 2,
 * 5 and the default go through GameScreensKt.openLink. Kind 3 opens this app's notification
 * settings, and kind 4 opens a chat link in a VIEW intent. Both of these start their activity
 * directly and swallow any throwable. Every branch returns Unit.
 */
package app.onboarding;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.foundation.layout.ColumnScope;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import fun.beldara.app.data.XAccount;

import app.autolaunch.GameScreensKt;

public final class SupportLinkActions implements Function0 {
    public final int kind;
    public final Context context;

    /**
     * The scope parameter is not stored; this constructor and the two-argument one build the same
     * object.
     */
    public SupportLinkActions(ColumnScope scope, Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    public SupportLinkActions(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Context context = this.context;
        switch (this.kind) {
            case 0:
                // Kind 0 opens a mail link with a preset support subject.
                GameScreensKt.openLink(context, "mailto:hello@app.example?subject=Example%20app%20support");
                return unit;
            case 1:
                GameScreensKt.openLink(context, "https://app.example/claim");
                return unit;
            case 2:
                // The login URL is fetched from XAccount on each call, so the link reflects its
                // value at click time, not at construction.
                String loginUrl = XAccount.INSTANCE.loginUrl();
                GameScreensKt.openLink(context, loginUrl);
                return unit;
            case 3:
                try {
                    // Passes this app's package name as the APP_PACKAGE extra so the notification
                    // settings screen opens for this app.
                    context.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName()).addFlags(268435456));
                } catch (Throwable th) {
                    // The failure object is built and dropped, so any error from startActivity,
                    // such as no matching activity, ends the click without propagating.
                    ResultKt.createFailure(th);
                }
                return unit;
            case 4:
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://t.me/examplechat")).addFlags(268435456));
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
                return unit;
            case 5:
                // Kind 5 and the default both open a bot link, differing only in the start
                // parameter, so any kind of 6 or above, or a negative kind, gets the second link.
                GameScreensKt.openLink(context, "https://t.me/ExampleAppBot?start=link");
                return unit;
            default:
                GameScreensKt.openLink(context, "https://t.me/ExampleAppBot?start=trade");
                return unit;
        }
    }
}
