/*
 * Holds the suspended state of an emit call on D2.A_2, with the saved locals in L$0 and L$1. When
 * resumed, invokeSuspend stores the delivered result and marks label's top bit as a resumption. It
 * then calls emit on target again, passing itself as the continuation.
 */
package app.compose;

import D2.A_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class EmitContinuation extends ContinuationImpl {
    public A_2 L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final A_2 target;

    public EmitContinuation(A_2 emitTarget, Continuation continuation) {
        super(continuation);
        this.target = emitTarget;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.target.emit(null, this);
    }
}
