/*
 * Holds result, label and the saved L$ fields for loadCandlePath on the held HomeViewModel;
 * invokeSuspend stores its argument in result, sets label's top bit and calls loadCandlePath again
 * with this object.
 */
package app.trade2;

import fun.beldara.app.core.MarketRow;

public final class MarketRowContinuation extends D5.c_2 {

    public final HomeViewModel this$0;

    public HomeViewModel L$0;

    public MarketRow L$1;

    public Object result;

    public int label;

    public MarketRowContinuation(HomeViewModel homeViewModel, D5.c_2 continuation) {
        super(continuation);
        this.this$0 = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadCandlePath(this);
    }
}
