/*
 * Keeps the paused state of GameApi.checkProPayment between resumes. Each resume records the value
 * it received, sets the sign bit of label (-2147483648) and calls checkProPayment again with null
 * arguments and itself. The suspend marker is returned as is, and any other outcome is wrapped in
 * a new x5.m_2.
 */
package app.autolaunch;

import java.io.Serializable;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountFetchContinuation extends ContinuationImpl {
    public GameApi pendingOwner;
    public Object result;
    public int label;
    public final GameApi owner;

    public AccountFetchContinuation(GameApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= -2147483648;
        Serializable outcome = this.owner.checkProPayment(null, null, this);
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new x5.m_2(outcome);
    }
}
