package app.ui.compose;

import fun.beldara.app.MainActivity;

import java.util.Set;

import x0.W_2;

/**
 * Passes the route in routeState to onRoute when the route is non-null and enabledState is true.
 */
public final class MainRouteCoroutine extends D5.j implements K5.e_2 {
    public final K5.c_2 onRoute;
    public final W_2 routeState;
    public final W_2 enabledState;

    public MainRouteCoroutine(K5.c_2 onRoute, W_2 routeState, W_2 enabledState, B5.d_2 continuation) {
        this.onRoute = onRoute;
        this.routeState = routeState;
        this.enabledState = enabledState;
        super(2, continuation);
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        W_2 routeState = this.routeState;
        W_2 enabledState = this.enabledState;
        return new MainRouteCoroutine(this.onRoute, routeState, enabledState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MainRouteCoroutine coroutine = (MainRouteCoroutine) create((W5.z) scope, (B5.d_2) continuation);
        x5.z unit = x5.z.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        C5.a_2 suspended = C5.a_2.COROUTINE_SUSPENDED;
        y5.n_2.c(result);
        Set routes = AppScreens.routes;
        String route = (String) this.routeState.getValue();
        if (route != null && ((Boolean) this.enabledState.getValue()).booleanValue()) {
            // Called before onRoute, so this takes effect even if onRoute throws.
            MainActivity.pendingRoute.j(null);
            this.onRoute.invoke(route);
        }
        return x5.z.a;
    }
}
