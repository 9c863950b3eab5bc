/*
 * Carries the suspended state of the four-argument call b on Z2.p_2. When resumed, invokeSuspend
 * stores the delivered result and sets the top bit of label to mark a resumption. It then calls b
 * on the saved state object, passing itself as the continuation.
 */
package app.compose;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class BindContinuation extends ContinuationImpl {
    public Z2.p_2 L$0;
    public Object result;
    public int label;
    public final Z2.p_2 state;

    public BindContinuation(Z2.p_2 state, ContinuationImpl continuation) {
        super(continuation);
        this.state = state;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.state.b(null, null, null, this);
    }
}
