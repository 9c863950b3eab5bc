/*
 * Resume state for PortfolioSync.refreshWallet. It saves the sync object, a String and a double in
 * D$0. invokeSuspend records the delivered result, marks label's top bit as a resumption, and
 * calls refreshWallet on sync with this continuation.
 */
package app.trade2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class RefreshWalletContinuation extends ContinuationImpl {
    public PortfolioSync L$0;
    public String L$1;
    public double D$0;
    public Object result;
    public int label;
    public final PortfolioSync sync;

    public RefreshWalletContinuation(PortfolioSync portfolioSync, Continuation continuation) {
        super(continuation);
        this.sync = portfolioSync;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.sync.refreshWallet(null, this);
    }
}
