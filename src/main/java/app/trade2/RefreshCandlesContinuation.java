/*
 * Resume state for CoinViewModel.refreshCandles. It keeps the view model, a CoinState and a long
 * across the suspension. invokeSuspend stores the result, sets label's top bit as the resumption
 * flag, and calls refreshCandles on viewModel again with false and this continuation.
 */
package app.trade2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class RefreshCandlesContinuation extends ContinuationImpl {
    public CoinViewModel L$0;
    public CoinState L$1;
    public long L$2;
    public Object result;
    public int label;
    public final CoinViewModel viewModel;

    public RefreshCandlesContinuation(CoinViewModel coinViewModel, Continuation continuation) {
        super(continuation);
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.viewModel.refreshCandles(false, this);
    }
}
