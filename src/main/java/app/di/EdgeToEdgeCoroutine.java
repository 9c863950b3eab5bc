package app.di;

import continuation.Continuation;

import coroutine.SuspendLambda;

import fn.SuspendAction;

import fun.beldara.app.MainActivity;

import intrinsics.CoroutineSingletons;

import lang.Unit;

import results.ResultUtils;

import scope.CoroutineScope;

import screen.BarStyle;
import screen.EdgeToEdge;
import screen.ThemeTokens;

/**
 * Runs to completion without suspending. invokeSuspend never returns the suspended marker, so
 * invoke ignores its result and returns Unit.
 */
public final class EdgeToEdgeCoroutine extends SuspendLambda implements SuspendAction {

    public final boolean dark;

    public final MainActivity activity;

    public EdgeToEdgeCoroutine(MainActivity activity, boolean dark, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.dark = dark;
    }

    @Override
    public final Continuation create(Object completion, Continuation value) {
        return new EdgeToEdgeCoroutine(this.activity, this.dark, value);
    }

    @Override
    public final Object invoke(Object first, Object second) {
        // Each invoke works on a fresh copy made by create, carrying activity and dark, so this
        // instance is never resumed itself.
        EdgeToEdgeCoroutine coroutine = (EdgeToEdgeCoroutine) create((CoroutineScope) first, (Continuation) second);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as input is rethrown before any bar style is applied.
        ResultUtils.throwOnFailure(input);

        // Status and navigation bars get the same style for the current theme.
        BarStyle statusStyle = this.dark
            ? new BarStyle(0, 0, 2, ThemeTokens.DARK)
            : new BarStyle(0, 0, 1, ThemeTokens.LIGHT);

        BarStyle navigationStyle = this.dark
            ? new BarStyle(0, 0, 2, ThemeTokens.DARK)
            : new BarStyle(0, 0, 1, ThemeTokens.LIGHT);

        // Both bars always get identical styles. Only the third argument and the tokens change
        // between dark and light.
        EdgeToEdge.enable(this.activity, statusStyle, navigationStyle);
        return Unit.INSTANCE;
    }
}
