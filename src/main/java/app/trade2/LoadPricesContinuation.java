/*
 * Resume state for the static CoinViewModel.loadPrices. Besides the view model, it keeps two
 * untyped values and a double in D$0 across the suspension. invokeSuspend stores the result, sets
 * label's top bit, and re-enters loadPrices with viewModel and this continuation.
 */
package app.trade2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class LoadPricesContinuation extends ContinuationImpl {
    public CoinViewModel L$0;
    public Object L$1;
    public Object L$2;
    public double D$0;
    public Object result;
    public int label;
    public final CoinViewModel viewModel;

    public LoadPricesContinuation(CoinViewModel coinViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return CoinViewModel.loadPrices(this.viewModel, this);
    }
}
