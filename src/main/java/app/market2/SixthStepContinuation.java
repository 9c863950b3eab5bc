/*
 * Carries SiteApi.setProfileFrame's state across a suspension, including the saved name, title and
 * one stored value. Resuming records the result and calls setProfileFrame again with this object.
 */
package app.market2;

import kotlin.Result;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SixthStepContinuation extends ContinuationImpl {
    public String name;
    public String title;
    public Object savedFirst;
    public Object savedResult;
    public int stateBits;
    public final SiteApi owner;
    public SiteApi helper;

    public SixthStepContinuation(SiteApi api, ContinuationImpl continuation) {
        super(continuation);
        this.owner = api;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.savedResult = result;
        this.stateBits |= Integer.MIN_VALUE;
        // The three leading arguments are null, so this continuation is the only state handed
        // back.
        Object coroutineScope = this.owner.setProfileFrame(null, null, null, this);
        // A COROUTINE_SUSPENDED marker is returned unchanged; any other value is wrapped in a
        // kotlin.Result.
        if (coroutineScope == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return coroutineScope;
        }
        return new Result(coroutineScope);
    }
}
