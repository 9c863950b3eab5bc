/*
 * Carries the paused state of GameApi.rpcCall. Each resume stores the value it received, sets the
 * sign bit of label and calls rpcCall again with null arguments and itself, returning whatever
 * rpcCall gives.
 */
package app.autolaunch;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountSaveContinuation extends ContinuationImpl {
    public GameApi pendingOwner;
    public Object result;
    public int label;
    public final GameApi owner;

    public AccountSaveContinuation(GameApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= -2147483648;
        return this.owner.rpcCall(null, null, this);
    }
}
