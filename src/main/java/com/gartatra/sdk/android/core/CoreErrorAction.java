/*
 * Defers building of error and status log messages from two stored values. Selector 0 reports a
 * RequestChannel handler error, 1 a Store's failed message and 2 a web view visibility change. Any
 * other selector formats a RequestChannel emit log. The constructor takes the selector between the
 * two values, so argument order matters at call sites.
 */
package com.gartatra.sdk.android.core;

// No-argument callback over two values; selector picks which body runs.
public final class CoreErrorAction implements kotlin.jvm.functions.Function0 {
    public final Object first;
    public final Object second;
    public final int selector;

    public CoreErrorAction(Object first, int selector, Object second) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return RequestChannel.logHandlerError((String) this.first, (Exception) this.second);
            case 1:
                return Store.processFailedMessage((Store) this.first, (Exception) this.second);
            case 2:
                return VisibilityModule.webViewSetVisibilityMessage((Boolean) this.first, (Message) this.second);
            default:
                return RequestChannel.formatEmitLog((String) this.first, (String) this.second);
        }
    }
}
