/*
 * Defers one handler call on a stored input whose type depends on the selector: an Activity for 0,
 * a String for 1, an ArrayList otherwise.
 */
package com.gartatra.sdk.android.Handlers;

import android.app.Activity;

import java.util.ArrayList;

public final class HandlerThunk implements kotlin.jvm.functions.Function0 {

    public final int selector;
    public final Object input;

    public HandlerThunk(int selector, Object input) {
        this.selector = selector;
        this.input = input;
    }

    /**
     * A mismatched input type fails with ClassCastException here, at invoke time, not at
     * construction.
     */
    @Override
    public final Object invoke() {
        switch (selector) {
    case 0:
        return Handlers.wrapActivity((Activity) input);
    case 1:
        return SetupLogHandler.passThrough((String) input);
    default:
        return SetupLogHandler.joinLines((ArrayList) input);
}
    }
}
