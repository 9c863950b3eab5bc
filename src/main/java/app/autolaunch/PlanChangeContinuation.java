/*
 * Paused state of GameApi.fetchScores. Each resume stores the value it received, sets the sign bit
 * of label and calls fetchScores again with nulls, false and itself, returning the result
 * unchanged.
 */
package app.autolaunch;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlanChangeContinuation extends ContinuationImpl {
    public GameApi firstStep;
    public GameApi secondStep;
    public Object result;
    public int label;
    public final GameApi owner;

    public PlanChangeContinuation(GameApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= -2147483648;
        return this.owner.fetchScores(null, null, false, null, this);
    }
}
