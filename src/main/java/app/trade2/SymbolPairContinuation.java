/*
 * Holds result, label and the saved L$ fields for HomeViewModel.refreshMarkets; invokeSuspend
 * stores its argument in result, sets label's top bit and calls refreshMarkets again with this
 * object.
 */
package app.trade2;

public final class SymbolPairContinuation extends D5.c_2 {

    public final HomeViewModel this$0;

    public HomeViewModel L$0;

    public String L$1;

    public String L$2;

    public W5.F_2 L$3;

    public Object result;

    public int label;

    public SymbolPairContinuation(HomeViewModel homeViewModel, D5.c_2 continuation) {
        super(continuation);
        this.this$0 = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return HomeViewModel.refreshMarkets(this.this$0, this);
    }
}
