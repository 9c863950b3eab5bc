/*
 * Suspended state for the three-argument call a on Z2.p_2. invokeSuspend saves the incoming result
 * and sets label's top bit as the resumption flag. It then re-enters a on the stored state object
 * with itself as the continuation.
 */
package app.compose;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class FlowCollectContinuation extends ContinuationImpl {
    public Z2.p_2 L$0;
    public Object result;
    public int label;
    public final Z2.p_2 state;

    public FlowCollectContinuation(Z2.p_2 state, ContinuationImpl continuation) {
        super(continuation);
        this.state = state;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.state.a(null, null, this);
    }
}
