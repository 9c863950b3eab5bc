package app.ui.compose;

import app.sdk.SdkBootstrap;

/**
 * Calls ensureInitialized unconditionally, unlike SdkInitCoroutine, and starts no listeners.
 */
public final class SdkWarmupCoroutine extends D5.j implements K5.e_2 {
    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        return new SdkWarmupCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SdkWarmupCoroutine coroutine = (SdkWarmupCoroutine) create((W5.z) scope, (B5.d_2) continuation);
        x5.z unit = x5.z.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        y5.n_2.c(result);
        SdkBootstrap.ensureInitialized();
        return x5.z.a;
    }

    /**
     * arity is passed straight to the superclass, and create always passes 2.
     */
    public SdkWarmupCoroutine(int arity, B5.d_2 continuation) {
        super(arity, continuation);
    }
}
