/*
 * Coroutine body that marks the shared Inbox as read and completes without suspending. invoke
 * builds a fresh instance through create and runs it immediately, returning Unit.
 */
package app.board;

import fun.beldara.app.data.Inbox;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MarkInboxReadLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public MarkInboxReadLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is dropped, and arity 2 is passed explicitly whatever value this
        // instance was built with.
        return new MarkInboxReadLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MarkInboxReadLambda markInboxReadLambda = (MarkInboxReadLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        markInboxReadLambda.invokeSuspend(unit);
        // The result of invokeSuspend is not returned. This holds up only because the body has no
        // suspension point.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so markRead is not called in that case.
        ResultKt.throwOnFailure(obj);
        Inbox.INSTANCE.markRead();
        return Unit.INSTANCE;
    }
}
