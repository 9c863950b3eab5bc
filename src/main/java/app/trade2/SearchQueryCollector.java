/*
 * Writes each emitted search string into TradeViewModel's WalletState as the first copy argument,
 * then awaits syncState and returns its suspension marker when it suspends.
 */
package app.trade2;

public final class SearchQueryCollector implements Z5.i_2 {
    public final TradeViewModel viewModel;

    public SearchQueryCollector(TradeViewModel tradeViewModel) {
        this.viewModel = tradeViewModel;
    }

    @Override
    public final Object emit(Object value, B5.d_2 continuation) {
        String str = (String) value;
        TradeViewModel tradeViewModel = this.viewModel;
        Z5.g0_2 mutableStateFlow = tradeViewModel.state;
        Object current;
        WalletState updated;
        // The copy is rebuilt from a fresh read until i accepts it, so each retry works from the
        // latest state.
        do {
            current = mutableStateFlow.getValue();
            updated = WalletState.copy$default((WalletState) current, str, 0.0d, null, null, false, false, null, false, null, null, null, null, 16382);
        } while (!mutableStateFlow.i(current, updated));
        Object syncState = TradeViewModel.syncState(tradeViewModel, continuation);
        return syncState == C5.a_2.COROUTINE_SUSPENDED ? syncState : x5.z.a;
    }
}
