/*
 * Coroutine body that enables edge-to-edge drawing on a MainActivity, with system bar styles
 * chosen by the dark flag. invoke makes a fresh copy through create and runs invokeSuspend once
 * with Unit. The body never suspends, so it finishes within that single call.
 */
package app.di;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;

import fun.beldara.app.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class EdgeToEdgeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final boolean dark;

    public final MainActivity activity;

    public EdgeToEdgeCoroutine(MainActivity activity, boolean dark, Continuation continuation) {
        // Arity 2 matches the scope and continuation that invoke receives.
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
        EdgeToEdgeCoroutine coroutine = (EdgeToEdgeCoroutine) create((CoroutineScope) first, (Continuation) second);
        Unit unit = Unit.INSTANCE;
        // invoke returns Unit without checking invokeSuspend's result; this holds because the body
        // never returns COROUTINE_SUSPENDED.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown here, before any bar style is applied.
        ResultKt.throwOnFailure(input);

        // Status and navigation bars get the same style for the current theme.
        SystemBarStyle statusStyle = this.dark
            ? SystemBarStyle.Companion.dark(0)
            : SystemBarStyle.Companion.light(0, 0);

        SystemBarStyle navigationStyle = this.dark
            ? SystemBarStyle.Companion.dark(0)
            : SystemBarStyle.Companion.light(0, 0);

        EdgeToEdge.enable(this.activity, statusStyle, navigationStyle);
        return Unit.INSTANCE;
    }
}
