/*
 * Coroutine body that runs only when enabledState is true. It marks WalletBridge started and
 * starts SDK listeners in sdkScope for the bridge's current SDK. listenersStarted is static, so
 * every instance and launch shares it. A null SDK leaves it false, which lets a later run with an
 * SDK start the listeners. invoke runs a fresh copy once without suspending.
 */
package app.ui.compose;

import androidx.compose.runtime.State;

import app.auth.flows.WalletBridge;

import com.gartatra.sdk.android.DynamicSDK;

import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SdkInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set once the listeners run, so they start only once.
    public static boolean listenersStarted;

    public final State enabledState;

    public SdkInitCoroutine(State enabledState, Continuation continuation) {
        super(2, continuation);
        this.enabledState = enabledState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SdkInitCoroutine(this.enabledState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SdkInitCoroutine coroutine = (SdkInitCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        State state = this.enabledState;
        Set routes = AppScreens.INSTANCE.getBottomTabRoutes();
        // enabledState must hold a non-null Boolean, or unboxing throws.
        if (((Boolean) state.getValue()).booleanValue()) {
            // Runs on every enabled run, even with a null SDK or with listeners already started.
            WalletBridge.markStarted();
            WalletBridge holder = WalletBridge.INSTANCE;
            DynamicSDK sdk = holder.currentSdk();
            // start the SDK listeners only once
            if (sdk != null && !listenersStarted) {
                // Set before startSdkListeners, so if that start throws, later runs do not retry
                // it.
                listenersStarted = true;
                CoroutineScope sdkScope = SdkListenersKt.sdkScope();
                SdkListenersKt.startSdkListeners(sdkScope, sdk);
            }
        }
        return Unit.INSTANCE;
    }
}
