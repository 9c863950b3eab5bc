package app.ui.compose;

import W5.J_2;
import W5.v0_2;

import app.sdk.SdkBootstrap;
import app.sdk.SdkEventsJob;
import app.sdk.SdkHolder;
import app.sdk.SdkStateJob;

import com.gartatra.sdk.android.DynamicSDK;

import java.util.Set;

import x0.Q0_2;
import x0.W_2;

/**
 * Starts the SDK event and state listeners once, and only while enabledState is true.
 */
public final class SdkInitCoroutine extends D5.j implements K5.e_2 {
    public final W_2 enabledState;

    public SdkInitCoroutine(W_2 enabledState, B5.d_2 continuation) {
        this.enabledState = enabledState;
        super(2, continuation);
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        return new SdkInitCoroutine(this.enabledState, continuation);
    }

    /**
     * Runs the body directly and returns unit, since nothing in the body suspends.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        SdkInitCoroutine coroutine = (SdkInitCoroutine) create((W5.z) scope, (B5.d_2) continuation);
        x5.z unit = x5.z.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        y5.n_2.c(result);
        Q0_2 state = this.enabledState;
        Set routes = AppScreens.routes;
        // Does nothing while the flag is false. The flag must be a non-null Boolean.
        if (((Boolean) state.getValue()).booleanValue()) {
            SdkBootstrap.ensureInitialized();
            SdkHolder holder = SdkHolder.INSTANCE;
            DynamicSDK sdk = SdkHolder.getSdk();
            // start the SDK listeners only once
            if (sdk != null && !SdkBootstrap.listenersStarted) {
                SdkBootstrap.listenersStarted = true;
                // The listener jobs run in a scope built here from a new job, not in the scope
                // passed to invoke.
                v0_2 job = W5.B_2.c();
                d6.e_2 dispatcher = J_2.a;
                b6.c_2 sdkScope = W5.B_2.a(Z2.f_2.a0(job, b6.n_2.a));
                W5.B_2.u(sdkScope, null, null, new SdkEventsJob(sdk, null), 3);
                W5.B_2.u(sdkScope, null, null, new SdkStateJob(sdk, null), 3);
            }
        }
        return x5.z.a;
    }
}
