/*
 * Adapts two DynamicUI helpers to a one-argument callback. Selector 0 builds a web view container
 * from the stored SDK and the incoming Context. Any other selector passes the stored state and the
 * incoming WebView to the visibility updater and returns Unit.
 */
package com.gartatra.sdk.android.UI;

import android.content.Context;
import android.webkit.WebView;

import com.gartatra.sdk.android.DynamicSDK;

import androidx.compose.runtime.MutableState;

// One-argument callback; selector picks which DynamicUI body runs.
public final class DynamicUiInitializer implements kotlin.jvm.functions.Function1 {
    public final int selector;
    public final Object target;

    public DynamicUiInitializer(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        // The target's type must match the selector; a mismatch shows up as a ClassCastException
        // at invoke, not at construction.
        switch (this.selector) {
            case 0:
                return DynamicUIKt.createWebViewContainer((DynamicSDK) this.target, (Context) arg);
            default:
                DynamicUIKt.updateWebViewVisibility((MutableState) this.target, (WebView) arg);
                return kotlin.Unit.INSTANCE;
        }
    }
}
