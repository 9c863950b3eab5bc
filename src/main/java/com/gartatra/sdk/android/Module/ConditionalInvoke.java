package com.gartatra.sdk.android.Module;

import com.gartatra.sdk.android.core.Message;

import K5.a_2;

import x5.z;

public final class ConditionalInvoke implements a_2 {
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
        // a no-argument callable. a5.a_2.g() runs first when traced, then target, and z.a is
        // returned whatever target produced.
        switch (selector) {
            case 0:
                return SdkModule.describeMessage(this.traced, (Message) this.target);
            default:
                if (this.traced) {
                    a5.a_2.g();
                }
                ((a_2) this.target).invoke();
                return z.a;
        }
    }
}
