/*
 * Runs one of three deferred actions on a target whose type depends on the selector. Selectors 0
 * and 1 force a visibility override on a DynamicSDK and return Unit, and any other value formats a
 * Message for logging.
 */
package com.gartatra.sdk.android;

import com.gartatra.sdk.android.core.Message;

public final class IndexedThunk implements kotlin.jvm.functions.Function0 {

    public final int selector;
    /**
     * Typed Object because it holds a DynamicSDK for 0 and 1 but a Message otherwise.
     */
    public final Object target;

    public IndexedThunk(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
    case 0:
        DynamicSDK.forceAuthVisibleOverride((DynamicSDK) target);
        return kotlin.Unit.INSTANCE;
    case 1:
        DynamicSDK.forceProfileVisibleOverride((DynamicSDK) target);
        return kotlin.Unit.INSTANCE;
    default:
        return DynamicSDK.formatMessageForLog((Message) target);
}
    }
}
