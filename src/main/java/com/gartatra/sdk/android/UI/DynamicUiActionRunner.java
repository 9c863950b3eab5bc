package com.gartatra.sdk.android.UI;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import com.gartatra.sdk.android.DynamicSDK;

import app.autolaunch.GameScreensKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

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
        // Every case ignores the composer's changed argument and uses the stored flags.
        switch (this.selector) {
            case 0:
                DynamicUIKt.DynamicUI((Modifier) this.owner, (DynamicSDK) this.payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.index);
                return Unit.INSTANCE;
            case 1:
                // The low bit is always set on the stored flags before they are passed on.
                GameScreensKt.PaddedBox((Modifier) this.owner, (Function2) this.payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.index);
                return Unit.INSTANCE;
            default:
                GameScreensKt.TitleText((String) this.owner, (String) this.payload, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.index);
                return Unit.INSTANCE;
        }
    }
}
