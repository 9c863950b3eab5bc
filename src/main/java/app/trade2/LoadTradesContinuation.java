/*
 * Resume state for CoinViewModel.loadTrades, with the view model saved in L$0. invokeSuspend
 * records the result, flags label's top bit as a resumption, and calls loadTrades on viewModel
 * with itself.
 */
package app.trade2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class LoadTradesContinuation extends ContinuationImpl {
    public CoinViewModel L$0;
    public Object result;
    public int label;
    public final CoinViewModel viewModel;

    public LoadTradesContinuation(CoinViewModel coinViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.viewModel.loadTrades(this);
    }
}
