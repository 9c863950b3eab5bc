/*
 * Coroutine body that writes true into a captured Compose MutableState and returns without
 * suspending. create makes a new instance carrying the same state for each continuation, and
 * invoke executes that instance at once, returning Unit.
 */
package app.board;

import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MarkReadyLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final androidx.compose.runtime.MutableState state;

    public MarkReadyLambda(androidx.compose.runtime.MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope passed to create is ignored; only the captured state carries over into the new
        // instance.
        return new MarkReadyLambda(this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MarkReadyLambda markReadyLambda = (MarkReadyLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Because nothing in the body can suspend, invoke can discard invokeSuspend's result and
        // return Unit.
        markReadyLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A resume with a failure rethrows at this point, before the state is set to true.
        kotlin.ResultKt.throwOnFailure(obj);
        List podiumColors = MarketRowsKt.podiumColors;
        this.state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
