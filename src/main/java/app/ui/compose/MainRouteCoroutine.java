/*
 * Coroutine body that reads a route and an enabled flag from Compose State. When the route is
 * non-null and the flag is true, it clears MainActivity.pendingCoin and passes the route to
 * onRoute. It never suspends: invoke builds a fresh copy through create and runs invokeSuspend
 * once.
 */
package app.ui.compose;

import fun.beldara.app.MainActivity;

import java.util.Set;

import androidx.compose.runtime.State;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MainRouteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 onRoute;
    public final State routeState;
    public final State enabledState;

    public MainRouteCoroutine(Function1 onRoute, State routeState, State enabledState, Continuation continuation) {
        super(2, continuation);
        this.onRoute = onRoute;
        this.routeState = routeState;
        this.enabledState = enabledState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        State routeState = this.routeState;
        State enabledState = this.enabledState;
        return new MainRouteCoroutine(this.onRoute, routeState, enabledState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MainRouteCoroutine coroutine = (MainRouteCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // Its return value is dropped; invoke always answers Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failure result.
        ResultKt.throwOnFailure(result);
        Set routes = AppScreens.INSTANCE.getBottomTabRoutes();
        String route = (String) this.routeState.getValue();
        // enabledState is unboxed only after route is non-null; a null Boolean there would throw.
        if (route != null && ((Boolean) this.enabledState.getValue()).booleanValue()) {
            // Cleared before onRoute runs, so the callback already sees null.
            MainActivity.pendingCoin.setValue(null);
            this.onRoute.invoke(route);
        }
        return Unit.INSTANCE;
    }
}
