/*
 * Applies a new price to a CoinState for CoinViewModel. Each case feeds the price into
 * CandleUtils.updateCandleList over the chart window ending at CoinViewModel.nowSeconds(), then
 * returns a copy of the state with the resulting candle list. variant picks the case; case 0 and
 * the default pass identical arguments to copy.
 */
package app.trade2;

import app.market.CandleUtils;
import java.util.List;

public final class StatsUpdater implements K5.c_2 {

    public final int variant;

    /**
     * The price fed into the candle list is fixed at construction, so a later price needs a new
     * StatsUpdater.
     */
    public final double price;

    public final CoinViewModel viewModel;

    public StatsUpdater(double price, CoinViewModel coinViewModel, int variant) {
        this.variant = variant;
        this.price = price;
        this.viewModel = coinViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                CoinState coinState = (CoinState) obj;
                long currentTimeMillis = System.currentTimeMillis();
                double price = this.price;
                // The timestamp passed to copy comes from System.currentTimeMillis() in
                // milliseconds, while the candle update uses CoinViewModel.nowSeconds().
                List candleUpdater = CandleUtils.updateCandleList(coinState.candles, price, this.viewModel.chartWindowSeconds(), CoinViewModel.nowSeconds(), 0.0d);
                return CoinState.copy$default(coinState, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0.0d, price, null, null, 0.0d, null, null, null, null, false, null, null, candleUpdater, null, null, null, false, false, false, 0.0d, null, 0.0d, null, null, 0.0d, 0.0d, false, null, null, null, null, false, null, null, null, false, currentTimeMillis, 0, 0, 0L, null, null, 0, null, false, null, null, false, -67141633, 1073479679);
            }
            case 1: {
                CoinState coinState2 = (CoinState) obj;
                // Only the candle list is computed here; the price and time positions get 0.0 and
                // 0L instead of the values the other cases pass.
                return CoinState.copy$default(coinState2, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0.0d, 0.0d, null, null, 0.0d, null, null, null, null, false, null, null, CandleUtils.updateCandleList(coinState2.candles, this.price, this.viewModel.chartWindowSeconds(), CoinViewModel.nowSeconds(), 0.0d), null, null, null, false, false, false, 0.0d, null, 0.0d, null, null, 0.0d, 0.0d, false, null, null, null, null, false, null, null, null, false, 0L, 0, 0, 0L, null, null, 0, null, false, null, null, false, -67108865, 1073741823);
            }
            default: {
                CoinState coinState3 = (CoinState) obj;
                // Reads the time before updating the candles, the reverse of case 0, but the
                // arguments passed to copy are the same.
                long currentTimeMillis2 = System.currentTimeMillis();
                List candleUpdater2 = CandleUtils.updateCandleList(coinState3.candles, this.price, this.viewModel.chartWindowSeconds(), CoinViewModel.nowSeconds(), 0.0d);
                double price2 = this.price;
                return CoinState.copy$default(coinState3, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0.0d, price2, null, null, 0.0d, null, null, null, null, false, null, null, candleUpdater2, null, null, null, false, false, false, 0.0d, null, 0.0d, null, null, 0.0d, 0.0d, false, null, null, null, null, false, null, null, null, false, currentTimeMillis2, 0, 0, 0L, null, null, 0, null, false, null, null, false, -67141633, 1073479679);
            }
        }
    }
}
