/*
 * Builds a callback log message for a URI: selector 0 gives the onNewIntent text, 1 the onCreate
 * text, and any other value WebAuthSession's received-callback text.
 */
package com.gartatra.sdk.android.Auth;

public final class UriThunk implements kotlin.jvm.functions.Function0 {

    public final int selector;
    public final android.net.Uri uri;

    public UriThunk(android.net.Uri uri, int selector) {
        this.selector = selector;
        this.uri = uri;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
    case 0:
        return AuthCallbackActivity.newIntentMessage(uri);
    case 1:
        return AuthCallbackActivity.createMessage(uri);
    default:
        return WebAuthSession.callbackReceivedMessage(uri);
}
    }
}
