/*
 * Coroutine body that sets a captured Compose MutableState to true and ends without suspending.
 * create copies the captured state into a fresh instance for each continuation, and invoke runs
 * that instance straight through, returning Unit.
 */
package app.board;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EnableReadyLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final androidx.compose.runtime.MutableState state;

    public EnableReadyLambda(androidx.compose.runtime.MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is dropped, because the body needs nothing from it.
        return new EnableReadyLambda(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EnableReadyLambda enableReadyLambda = (EnableReadyLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so invoke can return Unit instead of returning what
        // invokeSuspend produced.
        enableReadyLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine is resumed with a failure, it is rethrown here and the state stays
        // unchanged.
        kotlin.ResultKt.throwOnFailure(obj);
        List podiumColors = MarketRowsKt.podiumColors;
        this.state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
