/*
 * Defers building of a RequestChannel log line from a stored key and Message: selector 0 reports a
 * completed handler and any other selector a matched message. The text is produced only when
 * invoke runs.
 */
package com.gartatra.sdk.android.core;

// No-argument callback over a key and a message; selector picks which body runs.
public final class RequestMessageAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final String key;
    public final Message message;

    public RequestMessageAction(String key, Message message, int selector) {
        this.selector = selector;
        this.key = key;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return RequestChannel.logHandlerCompleted(this.key, this.message);
            default:
                return RequestChannel.formatMatchedLog(this.key, this.message);
        }
    }
}
