/*
 * Carries SiteApi.fetchReferral's state across a suspension. Resuming records the result and calls
 * fetchReferral again with this object.
 */
package app.market2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FirstStepContinuation extends ContinuationImpl {
    public SiteApi firstApi;
    public SiteApi secondApi;
    public Object savedResult;
    public int stateBits;
    public final SiteApi owner;

    public FirstStepContinuation(SiteApi api, ContinuationImpl continuation) {
        super(continuation);
        this.owner = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Sets the top bit of stateBits before re-entering, and passes null in place of the first
        // argument.
        this.savedResult = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.fetchReferral(null, this);
    }
}
