/*
 * Resume state for CoinViewModel.loadPools, with the view model saved in L$0. invokeSuspend
 * records the delivered result, flags label's top bit as a resumption, and calls loadPools on
 * viewModel with itself.
 */
package app.trade2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class LoadPoolsContinuation extends ContinuationImpl {
    public CoinViewModel L$0;
    public Object result;
    public int label;
    public final CoinViewModel viewModel;

    public LoadPoolsContinuation(CoinViewModel coinViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.viewModel.loadPools(this);
    }
}
