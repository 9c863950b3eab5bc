/*
 * Keeps the locals of CoinViewModel.loadNativeBalance across a suspension: the view model, an
 * untyped value and two Strings. invokeSuspend saves the result, sets label's top bit as the
 * resumption flag, and calls loadNativeBalance on viewModel again.
 */
package app.trade2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class LoadNativeBalanceContinuation extends ContinuationImpl {
    public CoinViewModel L$0;
    public Object L$1;
    public String L$2;
    public String L$3;
    public Object result;
    public int label;
    public final CoinViewModel viewModel;

    public LoadNativeBalanceContinuation(CoinViewModel coinViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.viewModel.loadNativeBalance(this);
    }
}
