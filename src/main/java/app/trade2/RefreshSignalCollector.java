package app.trade2;

/**
 * Ignores the emitted value; each signal applies WalletStateUpdater(8), then passes Unit to
 * events.
 */
public final class RefreshSignalCollector implements Z5.i_2 {
    public final CoinViewModel viewModel;

    public RefreshSignalCollector(CoinViewModel coinViewModel) {
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object emit(Object value, B5.d_2 continuation) {
        x5.z unit = x5.z.a;
        // The state update comes before the events call.
        this.viewModel.updateState(new WalletStateUpdater(8));
        this.viewModel.events.g(unit);
        return unit;
    }
}
