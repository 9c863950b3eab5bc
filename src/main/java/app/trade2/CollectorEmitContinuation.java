/*
 * Suspended state for emit on Z5.G_2. invokeSuspend stores the delivered result and sets label's
 * top bit so the re-entered emit sees a resumption. It then calls collector.emit again with this
 * continuation and returns its result.
 */
package app.trade2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class CollectorEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final Z5.G_2 collector;

    public CollectorEmitContinuation(Z5.G_2 collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
