/*
 * Ignores the emitted value. Each emission applies WalletStateUpdater(8) through updateState,
 * offers Unit on the view model's events, and returns Unit without suspending.
 */
package app.trade2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowCollector;

public final class RefreshSignalCollector implements FlowCollector {
    public final CoinViewModel viewModel;

    public RefreshSignalCollector(CoinViewModel coinViewModel) {
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        this.viewModel.updateState((Function1) new WalletStateUpdater(8));
        this.viewModel.getEvents().offer(unit);
        return unit;
    }
}
