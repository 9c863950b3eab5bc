package app.trade2;

/**
 * Periodic staleness check. Its body never suspends, so invoke runs it directly and always returns
 * x5.z.a.
 */
public final class StatusCheckAction extends D5.j implements K5.c_2 {
    public final CoinViewModel viewModel;

    public StatusCheckAction(CoinViewModel coinViewModel, B5.d_2 continuation) {
        super(1, continuation);
        this.viewModel = coinViewModel;
    }

    @Override
    public final B5.d_2 create(B5.d_2 continuation) {
        return new StatusCheckAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj) {
        StatusCheckAction statusCheckAction = (StatusCheckAction) create((B5.d_2) obj);
        x5.z unit = x5.z.a;
        statusCheckAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        C5.a_2 coroutineSingletons = C5.a_2.COROUTINE_SUSPENDED;
        y5.n_2.c(obj);
        CoinViewModel coinViewModel = this.viewModel;
        CoinState coinState = (CoinState) coinViewModel.uiState.getValue();
        // An EVM stream with no trade or refresh for 30 seconds gets update 23
        if (coinState.stream == 2) {
            long currentTimeMillis = System.currentTimeMillis();
            long lastRefresh = coinViewModel.lastRefresh;
            // Idle time counts from whichever is later, the last stream trade or the last accepted
            // live tick.
            long max = Math.max(coinState.lastStreamTrade, lastRefresh);
            // 30000 ms is 30 seconds. Stream value 2 alone is not enough; kind must also be Evm.
            if (currentTimeMillis - max > 30000L && coinState.kind == ChainType.Evm) {
                coinViewModel.updateState(new StateReducer(23));
            }
        }
        return x5.z.a;
    }
}
