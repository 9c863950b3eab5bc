/*
 * Carries the state of FeedLoader.loadChain across a suspension, with a Set and a String saved in
 * L$0 and L$1. On resume it records the result, flags label's top bit, and re-enters the static
 * loadChain with itself.
 */
package app.trade2;

import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class LoadChainContinuation extends ContinuationImpl {
    public Set L$0;
    public String L$1;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return FeedLoader.loadChain(null, null, null, this);
    }

    public LoadChainContinuation(Continuation continuation) {
        super(continuation);
    }
}
