package app.ui.compose;

import C2.M_2;

import app.games.GameRouter;

import java.util.Set;

import x0.W_2;

/**
 * Navigates to the route in routeState when that route is non-null and enabledState is true.
 */
public final class NavigateIfValidCoroutine extends D5.j implements K5.e_2 {
    public final M_2 navigator;
    public final W_2 routeState;
    public final W_2 enabledState;

    public NavigateIfValidCoroutine(M_2 navigator, W_2 routeState, W_2 enabledState, B5.d_2 continuation) {
        this.navigator = navigator;
        this.routeState = routeState;
        this.enabledState = enabledState;
        super(2, continuation);
    }

    @Override
    public final B5.d_2 create(Object value, B5.d_2 continuation) {
        W_2 routeState = this.routeState;
        W_2 enabledState = this.enabledState;
        return new NavigateIfValidCoroutine(this.navigator, routeState, enabledState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        NavigateIfValidCoroutine coroutine = (NavigateIfValidCoroutine) create((W5.z) scope, (B5.d_2) continuation);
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
        // enabledState must hold a non-null Boolean. It is read only when route is non-null.
        if (route != null && ((Boolean) this.enabledState.getValue()).booleanValue()) {
            GameRouter router = GameRouter.INSTANCE;
            // Clears pendingGame before navigating. routeState itself is not cleared here.
            GameRouter.pendingGame.j(null);
            // the generic games entry resolves to a concrete route
            if (route.equals("games")) {
                route = GameRouter.gamesRoute(null, null);
            }
            AuthState authState = new AuthState(0);
            this.navigator.l(route, authState);
        }
        return x5.z.a;
    }
}
