/*
 * Stores the resumed result, sets the top bit of signalBits, and calls SolPayScreens.fetchBuyQuote
 * again with zero and null arguments plus itself as the last argument.
 */
package app.trade;

public final class QuoteContinuation extends D5.c_2 {
    public Object result;
    public int signalBits;
    public x0.W_2 amountState;

    public x0.W_2 feeState;

    public QuoteContinuation(B5.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.signalBits |= Integer.MIN_VALUE;
        return SolPayScreens.fetchBuyQuote(0L, null, null, null, null, null, null, this);
    }
}
