/*
 * Coroutine body that resolves the value held in routeState to a route string. When that route is
 * non-null and enabledState is true, it navigates there with CallbackDispatcher(0) options. As
 * with the sibling coroutines, invoke creates a fresh copy and runs it once without suspending.
 */
package app.ui.compose;

import androidx.navigation.NavHostController;

import app.autolaunch.GameApi;
import app.autolaunch.GameCoin;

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

public final class NavigateIfValidCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavHostController navigator;
    public final State routeState;
    public final State enabledState;

    public NavigateIfValidCoroutine(NavHostController navigator, State routeState, State enabledState, Continuation continuation) {
        super(2, continuation);
        this.navigator = navigator;
        this.routeState = routeState;
        this.enabledState = enabledState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        State routeState = this.routeState;
        State enabledState = this.enabledState;
        return new NavigateIfValidCoroutine(this.navigator, routeState, enabledState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        NavigateIfValidCoroutine coroutine = (NavigateIfValidCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The invokeSuspend result is dropped; Unit is returned.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failure result.
        ResultKt.throwOnFailure(result);
        Set routes = AppScreens.INSTANCE.getBottomTabRoutes();
        // A pending coin opens the games with that coin.
        Object pending = this.routeState.getValue();
        // Anything other than a GameCoin, a String or null fails this cast; null skips navigation
        // below.
        String route = pending instanceof GameCoin ? GameApi.INSTANCE.buildShareUrl("games", (GameCoin) pending) : (String) pending;
        // enabledState is unboxed only after route is non-null, so a null route never reads it.
        if (route != null && ((Boolean) this.enabledState.getValue()).booleanValue()) {
            GameApi router = GameApi.INSTANCE;
            // Clears pendingCoin before navigating. routeState itself is not cleared here.
            router.getPendingCoin().setValue(null);
            // the generic games entry resolves to a concrete route
            if (route.equals("games")) {
                // Example: a held "games" string navigates to buildShareUrl("games", null), while
                // a held coin was already turned into its own URL above.
                route = router.buildShareUrl("games", null);
            }
            // Passed to navigate as the options builder.
            Function1 authState = new CallbackDispatcher(0);
            this.navigator.navigate(route, authState);
        }
        return Unit.INSTANCE;
    }
}
