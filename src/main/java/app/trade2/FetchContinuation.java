/*
 * Holds result, label and L$0 for HomeViewModel.loadMfRows; invokeSuspend stores its argument in
 * result, sets label's top bit and calls loadMfRows again with this object.
 */
package app.trade2;

public final class FetchContinuation extends D5.c_2 {

    public final HomeViewModel this$0;

    public Object L$0;

    public Object result;

    public int label;

    public FetchContinuation(HomeViewModel homeViewModel, D5.c_2 continuation) {
        super(continuation);
        this.this$0 = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return HomeViewModel.loadMfRows(this.this$0, this);
    }
}
