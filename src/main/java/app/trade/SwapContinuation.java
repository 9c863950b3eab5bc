/*
 * Stores the resumed result, sets the top bit of signalBits using Integer.MIN_VALUE, and calls
 * SolPayScreens.fetchSellQuote again with null and zero arguments plus itself as the final
 * argument, returning whatever that call returns.
 */
package app.trade;

public final class SwapContinuation extends D5.c_2 {
    public x0.W_2 rateState;
    public Object result;
    public int signalBits;
    public x0.W_2 quoteState;

    public x0.W_2 balanceState;
    public x0.W_2 approvalState;

    public SwapContinuation(B5.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.signalBits |= Integer.MIN_VALUE;
        return SolPayScreens.fetchSellQuote(null, null, null, null, null, null, null, 0, null, null, null, this);
    }
}
