/*
 * Coroutine body that checks a coin state once: when the CoinState held in stateHolder carries an
 * error, it reports one error to Analytics, and otherwise does nothing. invoke builds a fresh copy
 * through create and runs invokeSuspend on it directly; that method finishes without suspending.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import app.analytics.Analytics;
import app.trade2.CoinState;

import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CoinWatchCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState stateHolder;

    public CoinWatchCollector(MutableState stateHolder, Continuation continuation) {
        super(2, continuation);
        this.stateHolder = stateHolder;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CoinWatchCollector(this.stateHolder, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call gets its own instance bound to the given continuation, and the instances share
        // only stateHolder.
        CoinWatchCollector lambda = (CoinWatchCollector) this.create((CoroutineScope) p1,
                (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed value is a failure, before any state is read.
        ResultKt.throwOnFailure(result);

        List timeframes = ChatScreen.timeframes;

        Object value = this.stateHolder.getValue();
        // stateHolder must hold a CoinState. The check reads it at call time, so an error that
        // appears later is reported only by another run.
        if (((CoinState) value).getErr() != null) {
            Analytics.INSTANCE.trackError();
        }

        return Unit.INSTANCE;
    }
}
