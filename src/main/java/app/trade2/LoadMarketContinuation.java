/*
 * Resume state for the static CoinViewModel.loadMarket. It saves the view model and two W5.F_2
 * values in L$0 to L$2. invokeSuspend stores the result, marks label's top bit, and calls
 * loadMarket with viewModel and this continuation.
 */
package app.trade2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class LoadMarketContinuation extends ContinuationImpl {
    public CoinViewModel L$0;
    public W5.F_2 L$1;
    public W5.F_2 L$2;
    public Object result;
    public int label;
    public final CoinViewModel viewModel;

    public LoadMarketContinuation(CoinViewModel coinViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return CoinViewModel.loadMarket(this.viewModel, this);
    }
}
