/*
 * Holds one untyped value whose type depends on the selector. Selector 0 needs a Boolean and gives
 * the clearing-override message, and 1 needs a Message and gives the invalid-args message. Any
 * other selector needs a RequestChannel and creates a StepUpGate from it. A mismatched value fails
 * its cast only at invoke.
 */
package com.gartatra.sdk.android.core;

// No-argument callback over one value; selector picks which body runs.
public final class VisibilityAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final Object value;

    public VisibilityAction(int selector, Object value) {
        this.selector = selector;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return VisibilityModule.clearingOverrideMessage((Boolean) this.value);
            case 1:
                return VisibilityModule.invalidArgsMessage((Message) this.value);
            default:
                return RequestChannel.createStepUpGate((RequestChannel) this.value);
        }
    }
}
