/*
 * Bundles a Z.l0_2 store with a W5.d0_2 value, both fixed at construction and never reassigned.
 */
package app.compose;

import W5.d0_2;

import Z.l0_2;

public final class StoreHolder {
    public final l0_2 store;
    public final d0_2 coroutineScope;

    public StoreHolder(l0_2 store, d0_2 coroutineScope) {
        this.store = store;
        this.coroutineScope = coroutineScope;
    }
}
