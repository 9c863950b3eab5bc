/*
 * Resume state for PortfolioSync.loadChainCard, with the sync object saved in L$0. invokeSuspend
 * records the delivered result and marks label's top bit as a resumption. It then calls
 * loadChainCard on sync with this continuation and returns its result.
 */
package app.trade2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class LoadChainCardContinuation extends ContinuationImpl {
    public PortfolioSync L$0;
    public Object result;
    public int label;
    public final PortfolioSync sync;

    public LoadChainCardContinuation(PortfolioSync portfolioSync, Continuation continuation) {
        super(continuation);
        this.sync = portfolioSync;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.sync.loadChainCard(this);
    }
}
