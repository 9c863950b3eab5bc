/*
 * Receives deep-link callback URIs and hands each one to WebAuthSession; if that session does not
 * claim it, the URI goes to the SDK's WebView controller on the main thread after 100 ms. Both
 * entry points, onCreate and onNewIntent, read the intent's data URI and log it with the query and
 * fragment removed. Each acts only when the URI is non-null and then finishes the activity. The
 * public static methods expose the private message builders and the delivery step, so the thunk
 * classes in this package can call them.
 */
package com.gartatra.sdk.android.Auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gartatra.sdk.android.DynamicSDK;
import com.gartatra.sdk.android.core.Logger;

/**
 * Activity that receives OAuth callback URLs via deep link.
 */
public final class AuthCallbackActivity extends android.app.Activity {
    public static final int $stable = 0;
    
    public AuthCallbackActivity() {
        super();
    }

    /**
     * Public bridges to the private lambdas below; the thunk classes call these by selector.
     */
    public static String newIntentMessage(Uri uri) {
        return onNewIntent$lambda$1(uri);
    }

    public static String webViewFailureMessage(Exception e) {
        return notifyWebViewOfCallback$lambda$5$lambda$4(e);
    }

    public static String handledMessage(boolean handled) {
        return handleCallback$lambda$2(handled);
    }

    public static String createMessage(Uri uri) {
        return onCreate$lambda$0(uri);
    }

    public static String passingCallbackMessage() {
        return notifyWebViewOfCallback$lambda$5$lambda$3();
    }

    /**
     * Runs the WebView delivery at once, without the 100 ms delay that notifyWebViewOfCallback
     * adds.
     */
    public static void deliverCallbackToWebView(Uri uri) {
        notifyWebViewOfCallback$lambda$5(uri);
    }
    
    @java.lang.Override
    public void onCreate(@org.jetbrains.annotations.Nullable
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data;
        if (intent != null) {
            data = intent.getData();
        } else {
            data = null;
        }
        // Selector 1 makes UriThunk build the onCreate wording; the text is built only when the
        // thunk is invoked.
        Logger.INSTANCE.debug(new UriThunk(data, 1));
        if (data != null) {
            handleCallback(data);
        }
        // Runs whether or not a URI arrived, so the activity never stays open; a delivery already
        // posted still runs because it holds only the URI.
        finish();
    }
    
    @java.lang.Override
    public void onNewIntent(@org.jetbrains.annotations.Nullable
    android.content.Intent intent) {
        super.onNewIntent(intent);
        Uri data;
        if (intent != null) {
            data = intent.getData();
        } else {
            data = null;
        }
        // Selector 0 picks the onNewIntent wording.
        Logger.INSTANCE.debug(new UriThunk(data, 0));
        if (data != null) {
            handleCallback(data);
        }
        finish();
    }
    
    /**
     * Handle the OAuth callback URI.
     * First tries WebAuthSession, then falls back to notifying the WebView controller.
     */
    private final void handleCallback(android.net.Uri uri) {
        boolean handled = WebAuthSession.INSTANCE.handleCallback(uri);
        Logger.INSTANCE.debug(new BooleanThunk(handled, 0));
        // Only a false result from WebAuthSession falls through to the WebView; a true result ends
        // handling here.
        if (!handled) {
            notifyWebViewOfCallback(uri);
        }
    }

    private static final String handleCallback$lambda$2(boolean handled) {
        return "[AuthCallbackActivity] WebAuthSession handled: " + handled;
    }
    
    /**
     * Notify the WebView controller that an OAuth callback was received,
     * after a short delay on the main thread.
     */
    private final void notifyWebViewOfCallback(android.net.Uri uri) {
        // Posted to the main looper rather than run inline, so delivery happens after this
        // activity has returned and called finish.
        new Handler(Looper.getMainLooper()).postDelayed(() -> notifyWebViewOfCallback$lambda$5(uri), 100L);
    }

    /**
     * Any exception, including one from getInstance, is caught and logged through ExceptionThunk
     * selector 0, so a failed delivery never escapes the Handler callback.
     */
    private static final void notifyWebViewOfCallback$lambda$5(Uri uri) {
        try {
            DynamicSDK instance = DynamicSDK.Companion.getInstance();
            Logger.INSTANCE.debug(AuthCallbackActivity::passingCallbackMessage);
            instance.getWebViewController().handleOAuthCallback(uri);
        } catch (Exception e) {
            Logger.INSTANCE.error(new ExceptionThunk(e, 0));
        }
    }

    private static final String notifyWebViewOfCallback$lambda$5$lambda$3() {
        return "[AuthCallbackActivity] Passing OAuth callback to WebView";
    }

    private static final String notifyWebViewOfCallback$lambda$5$lambda$4(Exception e) {
        return "[AuthCallbackActivity] Failed to pass callback to WebView: " + e.getMessage();
    }

    private static final String onCreate$lambda$0(Uri uri) {
        // Query and fragment may carry OAuth codes or tokens
        Uri safeUri = uri != null ? uri.buildUpon().clearQuery().fragment(null).build() : null;
        return "[AuthCallbackActivity] onCreate with URI: " + safeUri;
    }

    private static final String onNewIntent$lambda$1(Uri uri) {
        // Query and fragment may carry OAuth codes or tokens
        Uri safeUri = uri != null ? uri.buildUpon().clearQuery().fragment(null).build() : null;
        return "[AuthCallbackActivity] onNewIntent with URI: " + safeUri;
    }
}
