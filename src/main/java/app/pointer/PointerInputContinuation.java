/*
 * Saved state for a suspended PointerEventCoroutine.runWithTimeout call: on resume it stores the
 * incoming result, sets the top bit of label and calls runWithTimeout again with this
 * continuation.
 */
package app.pointer;

import W5.u0_2;
import D5.c_2;

public final class PointerInputContinuation extends c_2 {
    public u0_2 scope;
    public Object result;
    public int label;
    public final PointerEventCoroutine owner;

    public PointerInputContinuation(PointerEventCoroutine owner, D5.a_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the continuation as resumed before re-entering the suspending call
        this.label |= 0x80000000;
        return this.owner.runWithTimeout(0L, null, this);
    }
}
