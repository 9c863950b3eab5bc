/*
 * Holds result, label and the saved L$ fields for HomeViewModel.applyLiveTick; invokeSuspend
 * stores its argument in result, sets label's top bit and calls applyLiveTick again with null as
 * the middle argument and this object.
 */
package app.trade2;

import fun.beldara.app.core.MarketRow;
import fun.beldara.app.data.LiveTick;

public final class LiveTickContinuation extends D5.c_2 {

    public final HomeViewModel this$0;

    public HomeViewModel L$0;

    public LiveTick L$1;

    public MarketRow L$2;

    public Object result;

    public int label;

    public LiveTickContinuation(HomeViewModel homeViewModel, B5.d_2 continuation) {
        super(continuation);
        this.this$0 = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return HomeViewModel.applyLiveTick(this.this$0, null, this);
    }
}
