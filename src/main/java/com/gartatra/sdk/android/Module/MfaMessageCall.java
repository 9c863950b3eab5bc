/*
 * Wraps a delegate function into a one-argument function. It casts its argument to Message, hands
 * both to an MfaModule forwarder and returns Unit.INSTANCE.
 */
package com.gartatra.sdk.android.Module;

import com.gartatra.sdk.android.core.Message;

import kotlin.jvm.functions.Function1;

public final class MfaMessageCall implements Function1 {
    public final int selector;
    public final Function1 delegate;

    public MfaMessageCall(int selector, Function1 clickHandler) {
        this.selector = selector;
        this.delegate = clickHandler;
    }

    @Override
    public final Object invoke(Object value) {
        // Selector 0 uses forwardMessage. Every other value, negatives included, uses
        // forwardFailure, and a non-Message argument throws ClassCastException.
        switch (selector) {
            case 0:
                MfaModule.forwardMessage(delegate, (Message) value);
                return kotlin.Unit.INSTANCE;
            default:
                MfaModule.forwardFailure(delegate, (Message) value);
                return kotlin.Unit.INSTANCE;
        }
    }
}
