/*
 * Defers a call on a stored controller and path until invoke runs: selector 0 returns
 * rawIncomingMessage and any other selector returns outgoingRawLog. Nothing is computed at
 * construction, so the text is built only if the callback is invoked.
 */
package com.gartatra.sdk.android.WebView;

// No-argument callback over a controller and a string; selector picks which body runs.
public final class WebViewLoadAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final DynamicWebViewController controller;
    public final String path;

    public WebViewLoadAction(String path, DynamicWebViewController controller, int selector) {
        this.selector = selector;
        this.path = path;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return DynamicWebViewController.rawIncomingMessage(this.controller, this.path);
            default:
                return DynamicWebViewController.outgoingRawLog(this.controller, this.path);
        }
    }
}
