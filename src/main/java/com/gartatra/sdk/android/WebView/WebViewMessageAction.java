/*
 * Defers building of a log line about a stored Message: selector 0 returns incomingMessageLog and
 * any other selector returns manualIncomingLog, both static helpers on DynamicWebViewController.
 */
package com.gartatra.sdk.android.WebView;

import com.gartatra.sdk.android.core.Message;

// No-argument callback over a message; selector picks which body runs.
public final class WebViewMessageAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final Message message;

    public WebViewMessageAction(Message message, int selector) {
        this.selector = selector;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return DynamicWebViewController.incomingMessageLog(this.message);
            default:
                return DynamicWebViewController.manualIncomingLog(this.message);
        }
    }
}
