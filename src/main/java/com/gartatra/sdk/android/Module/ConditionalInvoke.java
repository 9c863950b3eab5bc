package com.gartatra.sdk.android.Module;

import com.gartatra.sdk.android.core.Message;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ConditionalInvoke implements Function0 {
    public final int selector;
    public final boolean traced;
    public final Object target;

    public ConditionalInvoke(int selector, Object obj, boolean z) {
        this.selector = selector;
        this.traced = z;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // Selector 0 passes traced and target, cast to Message, through. Otherwise target must be
        // a no-argument callable. The interaction is counted first when traced, then target, and Unit.INSTANCE is
        // returned whatever target produced.
        switch (selector) {
            case 0:
                return SdkModule.describeMessage(this.traced, (Message) this.target);
            default:
                if (this.traced) {
                    app.analytics.Analytics.trackInteraction();
                }
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }
}
