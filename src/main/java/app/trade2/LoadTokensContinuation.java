/*
 * Resume state for PortfolioSync.loadTokens. Its saved locals are the sync object, a String, a
 * List, a Collection and an Iterator. invokeSuspend stores the delivered result and sets label's
 * top bit as the resumption flag. It then calls loadTokens on sync with this continuation and
 * returns its result.
 */
package app.trade2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class LoadTokensContinuation extends ContinuationImpl {
    public PortfolioSync L$0;
    public String L$1;
    public List L$2;
    public Collection L$3;
    public Iterator L$4;
    public Object result;
    public int label;
    public final PortfolioSync sync;

    public LoadTokensContinuation(PortfolioSync portfolioSync, ContinuationImpl continuation) {
        super(continuation);
        this.sync = portfolioSync;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.sync.loadTokens(null, this);
    }
}
