/*
 * Resume point for the suspend function a in androidx.compose.material3.internal.a_2.
 * invokeSuspend keeps the delivered result and sets label's top bit as the resumption flag. It
 * then re-enters a with this continuation and returns whatever a returns.
 */
package app.compose;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class ComposeCallContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return androidx.compose.material3.internal.a_2.a(null, null, this);
    }

    public ComposeCallContinuation(Continuation continuation) {
        super(continuation);
    }
}
