/*
 * Runs one of four actions on a stored target and integer index. Selectors 0 and 1 return
 * WebviewLoadController descriptions. Selector 2 flips one boolean in a snapshot list. Any other
 * selector records an interaction and forwards the index to a stored one-argument function.
 */
package com.gartatra.sdk.android.WebView;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.analytics.Analytics;

import kotlin.Unit;

// No-argument callback over a target and an index; selector picks which body runs.
public final class WebViewLoadTask implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final int selector;
    public final Object target;

    public WebViewLoadTask(Object target, int index, int selector) {
        this.selector = selector;
        this.target = target;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return WebviewLoadController.describeReadyTimeout((WebviewLoadController) this.target, this.index);
            case 1:
                // For selector 1 the target must be an Integer, not a controller; the constructor
                // accepts any Object, so a wrong type fails only at invoke.
                return WebviewLoadController.describeMaxAttemptsClamp((Integer) this.target, this.index);
            case 2:
                SnapshotStateList flags = (SnapshotStateList) this.target;
                int i = this.index;
                // Reads element i, negates it and writes it back, so two invocations restore the
                // first value; an i outside the list throws, and a null element fails on unboxing.
                flags.set(i, !((Boolean) flags.get(i)).booleanValue());
                return Unit.INSTANCE;
            default:
                Analytics.trackInteraction();
                // The interaction is tracked before the callback runs, so it is recorded even if
                // the callback throws.
                Integer value = Integer.valueOf(this.index);
                ((kotlin.jvm.functions.Function1) this.target).invoke(value);
                return Unit.INSTANCE;
        }
    }
}
