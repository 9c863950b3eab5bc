/*
 * invokeSuspend stores its argument in result, sets label's top bit and calls the held collector's
 * emit again with a null value and this object.
 */
package app.trade2;

public final class FlowContinuation extends D5.c_2 {

    public final Z5.G_2 this$0;

    public Object result;

    public int label;

    public FlowContinuation(Z5.G_2 collector, B5.d_2 continuation) {
        super(continuation);
        this.this$0 = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
