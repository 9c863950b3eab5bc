/*
 * Defers building of a log or prompt message from a stored key. Selectors 0 to 2 go to
 * RequestChannel helpers for the building, calling and handling logs. Selector 3 returns the
 * StepUpGate step-up prompt, and any other selector returns its MFA prompt.
 */
package com.gartatra.sdk.android.core;

// No-argument callback over a key; selector picks which body runs.
public final class RequestKeyAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final String key;

    public RequestKeyAction(String key, int selector) {
        this.selector = selector;
        this.key = key;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return RequestChannel.logBuildingValue(this.key);
            case 1:
                return RequestChannel.logCallingHandler(this.key);
            case 2:
                return RequestChannel.formatHandleLog(this.key);
            case 3:
                return StepUpGate.stepUpPromptMessage(this.key);
            default:
                return StepUpGate.mfaPromptMessage(this.key);
        }
    }
}
