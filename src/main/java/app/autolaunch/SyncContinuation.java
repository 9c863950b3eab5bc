/*
 * Paused state of GameApi.fetchBalance. Each resume keeps the value it received, sets the sign bit
 * of label and calls fetchBalance again with null and itself, returning the result directly.
 */
package app.autolaunch;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public Object result;
    public final GameApi owner;
    public int label;

    public SyncContinuation(GameApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= -2147483648;
        return this.owner.fetchBalance(null, this);
    }
}
