/*
 * Reacts to CoinViewModel flows, with variant choosing the reaction. Variant 0 reloads prices on
 * every emission, 1 reloads them only for EVM coins, and 2 reloads the chart unless the coin is
 * still loading. Any other variant turns each LiveTick into a USD price and a trade row. When a
 * suspending call returns the suspension marker, that marker is passed back so the caller waits;
 * otherwise Unit is returned.
 */
package app.trade2;

import app.market.PerfLog;
import fun.beldara.app.data.LiveTick;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class LiveTickCollector implements FlowCollector<Object> {

    public final int variant;

    public final CoinViewModel viewModel;

    public LiveTickCollector(CoinViewModel coinViewModel, int variant) {
        this.variant = variant;
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0: {
                Object loadPrices = this.viewModel.loadPrices(continuation);
                return loadPrices == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? loadPrices : Unit.INSTANCE;
            }
            case 1: {
                if (((CoinState) this.viewModel.getUiState().getValue()).getKind() == ChainType.Evm) {
                    Object loadPrices2 = this.viewModel.loadPrices(continuation);
                    if (loadPrices2 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                        return loadPrices2;
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                if (((CoinState) this.viewModel.getUiState().getValue()).getKind() != ChainType.Loading) {
                    Object refreshCandles = this.viewModel.loadChart(false, continuation);
                    return refreshCandles == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? refreshCandles : Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            default: {
                LiveTick liveTick = (LiveTick) obj;
                CoinViewModel coinViewModel = this.viewModel;
                StateFlow uiState = coinViewModel.getUiState();
                // The USD rate comes from the state's nativeUsd when it is positive, else from the
                // repository's cached SOL price. When neither is positive (or the value is NaN),
                // the tick is dropped without touching state.
                Double usdRate = null;
                Double valueOf = Double.valueOf(((CoinState) uiState.getValue()).getNativeUsd());
                if (!(valueOf.doubleValue() > 0.0d)) {
                    valueOf = null;
                }
                double doubleValue = valueOf != null ? valueOf.doubleValue() : coinViewModel.getRepository().solUsdCached();
                Double boxedRate = Double.valueOf(doubleValue);
                if (doubleValue > 0.0d) {
                    usdRate = boxedRate;
                }
                if (usdRate == null) {
                    return Unit.INSTANCE;
                }
                double nativeUsd = usdRate.doubleValue();
                // Ticks with no positive SOL amount change nothing.
                if (!(liveTick.getSol() <= 0.0d)) {
                    // Ticks with curve reserves on pump or Mf tokens skip the price jump check
                    boolean skipJumpCheck = liveTick.getVSol() > 0.0d && liveTick.getVTok() > 0.0d
                            && (coinViewModel.getMint().contains("pump") || ((CoinState) uiState.getValue()).getKind() == ChainType.Mf);
                    double spot = liveTick.getSpot() * nativeUsd;
                    // spot must be positive and finite; NaN and infinity fail the abs check.
                    if (!(spot <= 0.0d) && Math.abs(spot) <= Double.MAX_VALUE) {
                        double priceUsd = ((CoinState) uiState.getValue()).getPriceUsd();
                        // Ignore prices more than 1.6x away from the current one
                        if (skipJumpCheck || !(priceUsd > 0.0d) || !(spot > priceUsd * 1.6d) && !(spot < priceUsd / 1.6d)) {
                            // Only accepted ticks reach this point. They mark a refresh, build the
                            // trade row with a USD value of sol times the rate, hand the update to
                            // updateState and call logOnce.
                            coinViewModel.setLastRefresh(System.currentTimeMillis());
                            TradeRow tradeRow = new TradeRow(liveTick.getSig(), liveTick.getTrader(), liveTick.getBuy(), liveTick.getSol() * nativeUsd, liveTick.getTok(), liveTick.getSol(), liveTick.getT());
                            coinViewModel.updateState(new LiveTickUpdate(nativeUsd, coinViewModel, liveTick, spot, tradeRow));
                            PerfLog.INSTANCE.logOnce("coin_first_stream_trade", "");
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
