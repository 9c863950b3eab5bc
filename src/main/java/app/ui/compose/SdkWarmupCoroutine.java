/*
 * Coroutine body with no captured state that calls WalletBridge.markStarted each time it runs and
 * returns Unit without suspending.
 */
package app.ui.compose;

import app.auth.flows.WalletBridge;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Calls markStarted unconditionally, unlike SdkInitCoroutine, and starts no listeners.
 */
public final class SdkWarmupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
        return new SdkWarmupCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke builds a fresh instance through create and runs it at once; the
        // invokeSuspend result is dropped.
        SdkWarmupCoroutine coroutine = (SdkWarmupCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failure result.
        ResultKt.throwOnFailure(result);
        WalletBridge.markStarted();
        return Unit.INSTANCE;
    }

    /**
     * create always passes 2 here.
     */
    public SdkWarmupCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
