/*
 * Holds result, label and L$0 for CoinViewModel.loadFirstData; invokeSuspend stores its argument
 * in result, sets label's top bit and calls loadFirstData again with this object.
 */
package app.trade2;

public final class ResetContinuation extends D5.c_2 {

    public final CoinViewModel this$0;

    public CoinViewModel L$0;

    public Object result;

    public int label;

    public ResetContinuation(CoinViewModel coinViewModel, D5.c_2 continuation) {
        super(continuation);
        this.this$0 = coinViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CoinViewModel.loadFirstData(this.this$0, this);
    }
}
