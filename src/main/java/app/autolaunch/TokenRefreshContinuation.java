/*
 * Paused state of GameApi.submitScore between resumes. A resume records the value it received,
 * sets the sign bit of label and calls submitScore again with nulls, 0L and itself. The suspend
 * marker is returned unchanged, and any finished outcome is wrapped in a new x5.m_2. The remaining
 * fields are not touched here.
 */
package app.autolaunch;

import java.io.Serializable;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TokenRefreshContinuation extends ContinuationImpl {
    public long expiresAt;
    public String accessToken;
    public Object cursor;
    public String scope;
    public Object result;
    public String refreshToken;
    public int label;
    public long issuedAt;
    public Serializable cachedResult;
    public Object pendingValue;
    public String clientId;
    public GameCoin repository;
    public final GameApi owner;
    public Object tokenValue;

    public TokenRefreshContinuation(GameApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.owner.submitScore(null, null, null, 0L, null, null, null, this);
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new x5.m_2(outcome);
    }
}
