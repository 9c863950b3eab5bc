package app.trade2;

import app.market.PerfLog;
import fun.beldara.app.data.LiveTick;

/**
 * Stream collector; variant 0 always reloads prices, 1 does so only for Evm, and 2 refreshes
 * candles unless still Loading.
 */
public final class LiveTickCollector implements Z5.i_2 {

    public final int variant;

    public final CoinViewModel viewModel;

    public LiveTickCollector(CoinViewModel coinViewModel, int variant) {
        this.variant = variant;
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object emit(Object obj, B5.d_2 continuation) {
        switch (this.variant) {
            case 0: {
                Object loadPrices = CoinViewModel.loadPrices(this.viewModel, continuation);
                return loadPrices == C5.a_2.COROUTINE_SUSPENDED ? loadPrices : x5.z.a;
            }
            case 1: {
                if (((CoinState) this.viewModel.uiState.getValue()).kind == ChainType.Evm) {
                    Object loadPrices2 = CoinViewModel.loadPrices(this.viewModel, continuation);
                    if (loadPrices2 == C5.a_2.COROUTINE_SUSPENDED) {
                        return loadPrices2;
                    }
                }
                return x5.z.a;
            }
            case 2: {
                if (((CoinState) this.viewModel.uiState.getValue()).kind != ChainType.Loading) {
                    Object refreshCandles = this.viewModel.refreshCandles(false, continuation);
                    return refreshCandles == C5.a_2.COROUTINE_SUSPENDED ? refreshCandles : x5.z.a;
                }
                return x5.z.a;
            }
            // Applies one live trade tick to the coin state.
            default: {
                LiveTick liveTick = (LiveTick) obj;
                CoinViewModel coinViewModel = this.viewModel;
                Z5.g0_2 uiState = coinViewModel.uiState;
                Double usdRate = null;
                Double valueOf = Double.valueOf(((CoinState) uiState.getValue()).nativeUsd);
                // A state nativeUsd of zero or less falls back to the repository's cached rate; if
                // that is also not positive, the tick is dropped.
                if (!(valueOf.doubleValue() > 0.0d)) {
                    valueOf = null;
                }
                double doubleValue = valueOf != null ? valueOf.doubleValue() : coinViewModel.repository.solUsdCached();
                Double boxedRate = Double.valueOf(doubleValue);
                if (doubleValue > 0.0d) {
                    usdRate = boxedRate;
                }
                if (usdRate == null) {
                    return x5.z.a;
                }
                double nativeUsd = usdRate.doubleValue();
                // Ticks with a sol amount of zero or less are dropped.
                if (!(liveTick.getSol() <= 0.0d)) {
                    // Ticks with curve reserves on pump or Mf tokens skip the price jump check
                    boolean skipJumpCheck = liveTick.getVSol() > 0.0d && liveTick.getVTok() > 0.0d
                            && (T5.t_2.Q0(coinViewModel.mint, "pump", false) || ((CoinState) uiState.getValue()).kind == ChainType.Mf);
                    // Example: a spot of 0.00002 at a rate of 150 gives a USD price of 0.003.
                    double spot = liveTick.getSpot() * nativeUsd;
                    // Rejects prices that are zero or negative, infinite or NaN.
                    if (!(spot <= 0.0d) && Math.abs(spot) <= Double.MAX_VALUE) {
                        double priceUsd = ((CoinState) uiState.getValue()).priceUsd;
                        // Ignore prices more than 1.6x away from the current one
                        if (skipJumpCheck || !(priceUsd > 0.0d) || !(spot > priceUsd * 1.6d) && !(spot < priceUsd / 1.6d)) {
                            // Only accepted ticks move lastRefresh, which resets the staleness
                            // check.
                            coinViewModel.lastRefresh = System.currentTimeMillis();
                            TradeRow tradeRow = new TradeRow(liveTick.getSig(), liveTick.getTrader(), liveTick.getBuy(), liveTick.getSol() * nativeUsd, liveTick.getTok(), liveTick.getSol(), liveTick.getT());
                            coinViewModel.updateState(new LiveTickUpdate(nativeUsd, coinViewModel, liveTick, spot, tradeRow));
                            PerfLog.logOnce("coin_first_stream_trade", "");
                        }
                    }
                }
                return x5.z.a;
            }
        }
    }
}
