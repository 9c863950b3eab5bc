/*
 * Carries SiteApi.fetchRewards's state across a suspension. Resuming records the result and calls
 * fetchRewards again with this object.
 */
package app.market2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SecondStepContinuation extends ContinuationImpl {
    public SiteApi helper;
    public Object savedResult;
    public int stateBits;
    public final SiteApi owner;

    public SecondStepContinuation(SiteApi api, ContinuationImpl continuation) {
        super(continuation);
        this.owner = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        // Sets the top bit of stateBits before re-entering, and passes null as the first argument.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.fetchRewards(null, this);
    }
}
