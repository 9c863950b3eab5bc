/*
 * Paused state of GameApi.checkTelegramLink. A resume keeps the value it received, sets the sign
 * bit of label and calls checkTelegramLink again with null and itself, returning the result
 * directly.
 */
package app.autolaunch;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WatchContinuation extends ContinuationImpl {
    public GameApi repository;
    public Object result;
    public final GameApi owner;
    public int label;

    public WatchContinuation(GameApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= -2147483648;
        return this.owner.checkTelegramLink(null, this);
    }
}
