/*
 * Keeps the suspended locals of CoinViewModel.executeSwap: the view model, four untyped values,
 * two BigIntegers and a boolean, alongside label and result. invokeSuspend stores the result and
 * flags label's top bit as a resumption. It then re-enters the static executeSwap with viewModel
 * and itself; a JSONException thrown there propagates out of invokeSuspend.
 */
package app.trade2;

import java.math.BigInteger;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.IntCompanionObject;

import org.json.JSONException;

public final class ExecuteSwapContinuation extends ContinuationImpl {
    public CoinViewModel L$0;
    public Object L$1;
    public Object L$2;
    public Object L$3;
    public Object L$4;
    public BigInteger L$5;
    public BigInteger L$6;
    public boolean Z$0;
    public Object result;
    public int label;
    public final CoinViewModel viewModel;

    public ExecuteSwapContinuation(CoinViewModel coinViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) throws JSONException {
        this.result = result;
        this.label |= IntCompanionObject.MIN_VALUE;
        return CoinViewModel.executeSwap(this.viewModel, null, false, 0.0, null, this);
    }
}
