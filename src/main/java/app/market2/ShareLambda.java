/*
 * Builds a share link for a coin from its title and symbol, then hands it to
 * GameScreensKt.openLink with the captured Context. switchCase 0 targets X, and any other value
 * targets Telegram.
 */
package app.market2;

import android.content.Context;
import android.net.Uri;

import app.autolaunch.GameScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShareLambda implements Function0 {
    public final int switchCase;
    public final Context context;
    public final String title;
    public final String symbol;

    public ShareLambda(Context context, String title, String symbol, int i) {
        this.switchCase = i;
        this.context = context;
        this.title = title;
        this.symbol = symbol;
    }

    @Override
    public final Object invoke() {
        switch (this.switchCase) {
            case 0:
                // Share to X
                String openUrl = "https://x.com/intent/post?text=" + Uri.encode("$" + this.title + " is live on CoinHarbor 🚀\n" + this.symbol);
                GameScreensKt.openLink(this.context, openUrl);
                return Unit.INSTANCE;
            default:
                // Share to Telegram
                String openUrl2 = "https://t.me/share/url?url=" + Uri.encode(this.title) + "&text=" + Uri.encode("$" + this.symbol + " on CoinHarbor");
                GameScreensKt.openLink(this.context, openUrl2);
                return Unit.INSTANCE;
        }
    }
}
