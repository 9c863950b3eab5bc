/*
 * Routes a string argument to a stored controller: selector 0 hands it to onBridgeMessage and any
 * other selector to onLoadUrlRequested. Both branches return Unit, so callers get no result back.
 */
package com.gartatra.sdk.android.WebView;

// One-argument callback taking a string; selector picks which body runs.
public final class WebViewStringAction implements kotlin.jvm.functions.Function1 {
    public final int selector;
    public final DynamicWebViewController controller;

    public WebViewStringAction(DynamicWebViewController controller, int selector) {
        this.selector = selector;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.selector) {
            case 0:
                // A non-string argument throws ClassCastException here, while null passes the cast
                // and reaches the handler.
                DynamicWebViewController.onBridgeMessage(this.controller, (String) arg);
                return kotlin.Unit.INSTANCE;
            default:
                DynamicWebViewController.onLoadUrlRequested(this.controller, (String) arg);
                return kotlin.Unit.INSTANCE;
        }
    }
}
