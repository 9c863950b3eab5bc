/*
 * Saved state of GameApi.linkTelegram between resumes. Each resume keeps the value it received,
 * sets the sign bit of label and calls linkTelegram again with null arguments and itself. The
 * suspend marker goes back unchanged, and any other outcome is wrapped in a new x5.m_2. The
 * remaining fields are not written here.
 */
package app.autolaunch;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.json.JSONObject;

public final class JsonFetchContinuation extends ContinuationImpl {
    public GameApi parser;
    public GameApi repository;
    public Object result;
    public String body;
    public String url;
    public int label;
    public JSONObject json;
    public final GameApi owner;

    public JsonFetchContinuation(GameApi owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= -2147483648;
        Object outcome = this.owner.linkTelegram(null, null, null, this);
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new x5.m_2(outcome);
    }
}
