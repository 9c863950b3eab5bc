/*
 * Builds a failure message from an exception, with the selector picking which class's wording is
 * used.
 */
package com.gartatra.sdk.android.Auth;

import com.gartatra.sdk.android.WebView.DynamicWebViewController;

public final class ExceptionThunk implements kotlin.jvm.functions.Function0 {

    public final int selector;
    public final Exception error;

    public ExceptionThunk(Exception error, int selector) {
        this.selector = selector;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
    case 0:
        return AuthCallbackActivity.webViewFailureMessage(error);
    case 1:
        return WebAuthSession.foregroundFailureMessage(error);
    case 2:
        return DynamicWebViewController.decodeFailureMessage(error);
    // Covers selector 3 and every other value not matched above, including negatives.
    default:
        return DynamicWebViewController.outgoingEncodeErrorMessage(error);
}
    }
}
