/*
 * Resume state for CoinViewModel.loadEvmCoin. L$0 to L$2 keep the view model plus an EvmLaunch
 * coin and state. invokeSuspend stores the result, sets label's top bit as the resumption flag,
 * and calls loadEvmCoin on viewModel again with this continuation.
 */
package app.trade2;

import fun.beldara.app.data.EvmLaunch;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

public final class LoadEvmCoinContinuation extends ContinuationImpl {
    public CoinViewModel L$0;
    public EvmLaunch.Coin L$1;
    public EvmLaunch.State L$2;
    public Object result;
    public int label;
    public final CoinViewModel viewModel;

    public LoadEvmCoinContinuation(CoinViewModel coinViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.viewModel.loadEvmCoin(this);
    }
}
