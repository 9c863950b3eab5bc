/*
 * Holds result and label for CoinViewModel.awaitWallet; invokeSuspend stores its argument in
 * result, sets label's top bit and calls awaitWallet again with null and this object.
 */
package app.trade2;

public final class LoadContinuation extends D5.c_2 {

    public final CoinViewModel this$0;

    public Object result;

    public int label;

    public LoadContinuation(CoinViewModel coinViewModel, D5.c_2 continuation) {
        super(continuation);
        this.this$0 = coinViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CoinViewModel.awaitWallet(this.this$0, null, this);
    }
}
