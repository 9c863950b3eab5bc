/*
 * Defers a Store message helper on a stored Store. Selector 0 returns the parsed-value message, 1
 * the builder-null message and 2 the arg-null message. Any other selector returns the created-log
 * message. Each is computed when invoke runs.
 */
package com.gartatra.sdk.android.core;

// No-argument callback over a store; selector picks which body runs.
public final class StoreAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final Store store;

    public StoreAction(Store store, int selector) {
        this.selector = selector;
        this.store = store;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return Store.parsedValueMessage(this.store);
            case 1:
                return Store.builderNullMessage(this.store);
            case 2:
                return Store.argNullMessage(this.store);
            default:
                return Store.createdLogMessage(this.store);
        }
    }
}
