/*
 * Marks a CoinViewModel's state once its EVM stream has gone quiet. Each run reads the current
 * CoinState and, when its stream field is 2, compares the clock against the newer of the last
 * streamed trade and the view model's last refresh.
 */
package app.trade2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

/**
 * Periodic staleness check. Its body never suspends, so invoke runs it directly and always returns
 * Unit.
 */
public final class StatusCheckAction extends SuspendLambda implements Function1<Object, Object> {
    public final CoinViewModel viewModel;

    public StatusCheckAction(CoinViewModel coinViewModel, Continuation continuation) {
        super(1, continuation);
        this.viewModel = coinViewModel;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Each invocation gets a fresh instance bound to the same view model.
        return new StatusCheckAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        StatusCheckAction statusCheckAction = (StatusCheckAction) create((Continuation) obj);
        Unit unit = Unit.INSTANCE;
        statusCheckAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the run was handed a failed result.
        ResultKt.throwOnFailure(obj);
        CoinViewModel coinViewModel = this.viewModel;
        CoinState coinState = (CoinState) coinViewModel.getUiState().getValue();
        // An EVM stream with no trade or refresh for 30 seconds gets update 23
        if (coinState.getStream() == 2) {
            long currentTimeMillis = System.currentTimeMillis();
            long lastRefresh = coinViewModel.getLastRefresh();
            long max = Math.max(coinState.getLastStreamTrade(), lastRefresh);
            // Staleness needs strictly more than 30000 ms. With the newest activity at 75000 ms, a
            // clock of 105000 does nothing and 105001 triggers the update.
            if (currentTimeMillis - max > 30000L && coinState.getKind() == ChainType.Evm) {
                coinViewModel.updateState(new StateReducer(23));
            }
        }
        return Unit.INSTANCE;
    }
}
