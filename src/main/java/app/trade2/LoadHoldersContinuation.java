/*
 * Resume state for CoinViewModel.loadHolders, with the view model saved in L$0. invokeSuspend
 * records the result, flags label's top bit as a resumption, and calls loadHolders on viewModel
 * with this continuation.
 */
package app.trade2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class LoadHoldersContinuation extends ContinuationImpl {
    public CoinViewModel L$0;
    public Object result;
    public int label;
    public final CoinViewModel viewModel;

    public LoadHoldersContinuation(CoinViewModel coinViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.viewModel.loadHolders(this);
    }
}
