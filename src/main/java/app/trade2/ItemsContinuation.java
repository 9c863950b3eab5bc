/*
 * Holds result, label and the saved L$ and I$ fields for HomeViewModel.loadSparklines;
 * invokeSuspend stores its argument in result, sets label's top bit and calls loadSparklines again
 * with this object.
 */
package app.trade2;

import java.util.Iterator;
import java.util.List;

public final class ItemsContinuation extends D5.c_2 {

    public final HomeViewModel this$0;

    public HomeViewModel L$0;

    public List L$1;

    public Iterator L$2;

    public int I$0;

    public int I$1;

    public Object result;

    public int label;

    public ItemsContinuation(HomeViewModel homeViewModel, D5.c_2 continuation) {
        super(continuation);
        this.this$0 = homeViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return HomeViewModel.loadSparklines(this.this$0, this);
    }
}
