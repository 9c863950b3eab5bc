/*
 * Wraps a State so DynamicUI can compute a value on demand: selector 0 returns describeVisibility
 * for that state and any other selector returns updateLogMessage for it, each time invoke runs.
 */
package com.gartatra.sdk.android.UI;

import androidx.compose.runtime.State;

// No-argument callback over a state holder; selector picks which body runs.
public final class DynamicUiSupplier implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final State target;

    public DynamicUiSupplier(State state, int selector) {
        this.selector = selector;
        this.target = state;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return DynamicUIKt.describeVisibility(this.target);
            default:
                return DynamicUIKt.updateLogMessage(this.target);
        }
    }
}
