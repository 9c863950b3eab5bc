/*
 * Carries MarketApi.fetchSafety's state across a suspension. Resuming stores the result here and
 * calls fetchSafety again with this object.
 */
package app.market2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FifthStepContinuation extends ContinuationImpl {
    public String name;
    public MarketApi firstApi;
    public MarketApi secondApi;
    public Object savedResult;
    public int stateBits;
    public final MarketApi owner;

    public FifthStepContinuation(MarketApi api, ContinuationImpl continuation) {
        super(continuation);
        this.owner = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Sets the top bit of stateBits, making it negative, before re-entering. fetchSafety
        // receives null as its first argument and this continuation as its second.
        this.savedResult = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.fetchSafety(null, this);
    }
}
