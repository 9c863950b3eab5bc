/*
 * Carries MarketApi.fetchRoomMessages's state across a suspension. Resuming records the result and
 * calls fetchRoomMessages again with this object.
 */
package app.market2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThirdStepContinuation extends ContinuationImpl {
    public MarketApi firstApi;
    public MarketApi secondApi;
    public Object savedResult;
    public int stateBits;
    public final MarketApi owner;

    public ThirdStepContinuation(MarketApi api, ContinuationImpl continuation) {
        super(continuation);
        this.owner = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        // Sets the top bit of stateBits, making it negative, before re-entering with a null first
        // argument.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.fetchRoomMessages(null, this);
    }
}
