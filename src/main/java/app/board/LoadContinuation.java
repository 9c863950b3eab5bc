/*
 * Holds the suspended state of BoardViewModel.loadPrices. On resumption it stores the result and
 * calls loadPrices again with itself.
 */
package app.board;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public BoardViewModel cachedModel;
    public String cachedKey;
    public Object result;
    public int label;
    public final BoardViewModel outerModel;

    public LoadContinuation(BoardViewModel marketViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.outerModel = marketViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags this object as already resumed, so loadPrices can recognise
        // it.
        this.label |= Integer.MIN_VALUE;
        return this.outerModel.loadPrices(this);
    }
}
