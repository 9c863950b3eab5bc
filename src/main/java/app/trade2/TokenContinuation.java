/*
 * Holds result, label and the saved L$ fields for HomeViewModel.loadSolList; invokeSuspend stores
 * its argument in result, sets label's top bit and calls loadSolList again with null and this
 * object.
 */
package app.trade2;

public final class TokenContinuation extends D5.c_2 {

    public final HomeViewModel this$0;

    public HomeViewModel L$0;

    public String L$1;

    public String L$2;

    public Object result;

    public int label;

    public TokenContinuation(HomeViewModel homeViewModel, B5.d_2 continuation) {
        super(continuation);
        this.this$0 = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return HomeViewModel.loadSolList(this.this$0, null, this);
    }
}
