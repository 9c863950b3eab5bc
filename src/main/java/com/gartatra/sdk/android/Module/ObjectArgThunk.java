/*
 * Defers building AuthModule text about one captured value. Selector 0 yields the log message and
 * every other selector the error message, both computed only when invoke runs.
 */
package com.gartatra.sdk.android.Module;

import kotlin.jvm.functions.Function0;

public final class ObjectArgThunk implements Function0 {
    public final int selector;
    public final Object value;

    public ObjectArgThunk(int selector, Object obj) {
        this.selector = selector;
        this.value = obj;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return AuthModule.valueLogMessage(value);
            default:
                return AuthModule.valueErrorMessage(value);
        }
    }
}
