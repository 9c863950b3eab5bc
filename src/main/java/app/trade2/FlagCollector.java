/*
 * Applies each emitted boolean flag to TradeViewModel's WalletState, then awaits
 * TradeViewModel.syncState and returns its suspension marker when it suspends.
 */
package app.trade2;

public final class FlagCollector implements Z5.i_2 {
    public final TradeViewModel viewModel;

    public FlagCollector(TradeViewModel tradeViewModel) {
        this.viewModel = tradeViewModel;
    }

    @Override
    public final Object emit(Object value, B5.d_2 continuation) {
        boolean booleanValue = ((Boolean) value).booleanValue();
        TradeViewModel tradeViewModel = this.viewModel;
        Z5.g0_2 mutableStateFlow = tradeViewModel.state;
        Object current;
        WalletState updated;
        // The loop re-reads the state and rebuilds the copy until i accepts the pair, so each
        // retry starts from the latest value.
        do {
            current = mutableStateFlow.getValue();
            WalletState walletState = (WalletState) current;
            // evmCard survives only while the flag is true; false clears it to null.
            updated = WalletState.copy$default(walletState, null, 0.0d, null, booleanValue ? walletState.evmCard : null, booleanValue, false, null, false, null, null, null, null, 16335);
        } while (!mutableStateFlow.i(current, updated));
        Object syncState = TradeViewModel.syncState(tradeViewModel, continuation);
        return syncState == C5.a_2.COROUTINE_SUSPENDED ? syncState : x5.z.a;
    }
}
