/*
 * Takes the value a WebView reports back, casts it to String and passes it to logOAuthDispatch.
 */
package com.gartatra.sdk.android.WebView;

import android.webkit.ValueCallback;

public final class WebViewValueCallback implements ValueCallback {
    @Override
    public final void onReceiveValue(Object value) {
        DynamicWebViewController.logOAuthDispatch((String) value);
    }
}
