/*
 * Resume state for MarketViewModel.fetchAndCache. L$0 and L$1 keep the view model and a String
 * across the suspension. invokeSuspend saves the result, sets label's top bit as the resumption
 * flag, and calls the static fetchAndCache again with viewModel and this continuation.
 */
package app.trade2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class FetchAndCacheContinuation extends ContinuationImpl {
    public MarketViewModel L$0;
    public String L$1;
    public Object result;
    public int label;
    public final MarketViewModel viewModel;

    public FetchAndCacheContinuation(MarketViewModel marketViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = marketViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return MarketViewModel.fetchAndCache(this.viewModel, null, this);
    }
}
