package com.gartatra.sdk.android.UI;

import J0.o_2;

import kotlin.jvm.functions.Function2;

import com.gartatra.sdk.android.DynamicSDK;

import app.autolaunch.GameScreensKt;

import x0.d_2;
import x0.m_2;

import kotlin.Unit;

// Two-argument composable callback; selector picks which body runs.
public final class DynamicUiActionRunner implements Function2 {
    public final int changedFlags;
    public final int index;
    public final int selector;
    public final Object owner;
    public final Object payload;

    public DynamicUiActionRunner(Object owner, Object payload, int changedFlags, int index, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.payload = payload;
        this.changedFlags = changedFlags;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Only case 0 forwards the composer's changed argument; cases 1 and 2 ignore it and use
        // the stored flags.
        switch (this.selector) {
            case 0:
                return DynamicUIKt.recomposeDynamicUI((o_2) this.owner, (DynamicSDK) this.payload, this.changedFlags, this.index, (m_2) composer, ((Integer) changed).intValue());
            case 1:
                // The low bit is always set on the stored flags before they are passed on, while
                // case 0 passes them unchanged.
                GameScreensKt.PaddedBox((o_2) this.owner, (F0.b_2) this.payload, (m_2) composer, d_2.a0(this.changedFlags | 1), this.index);
                return Unit.INSTANCE;
            default:
                GameScreensKt.TitleText((String) this.owner, (String) this.payload, (m_2) composer, d_2.a0(this.changedFlags | 1), this.index);
                return Unit.INSTANCE;
        }
    }
}
