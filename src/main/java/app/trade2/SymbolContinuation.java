/*
 * Holds result, label and the saved L$ fields for CoinViewModel.loadToken; invokeSuspend stores
 * its argument in result, sets label's top bit and calls loadToken again with two nulls and this
 * object.
 */
package app.trade2;

public final class SymbolContinuation extends D5.c_2 {

    public final CoinViewModel this$0;

    public Object L$0;

    public String L$1;

    public Object L$2;

    public Object L$3;

    public Object result;

    public int label;

    public SymbolContinuation(CoinViewModel coinViewModel, D5.c_2 continuation) {
        super(continuation);
        this.this$0 = coinViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return CoinViewModel.loadToken(this.this$0, null, null, this);
    }
}
