/*
 * Reducer that folds one live trade tick into a coin's state. It sets the price to the given rate,
 * updates the candles, puts the new trade at the front, and stamps the trade and chart times with
 * the view model's last refresh.
 */
package app.trade2

import app.market.CandleUtils
import `fun`.beldara.app.data.LiveTick

class LiveTickUpdate(
    val fallbackPrice: Double,
    val state: CoinViewModel,
    val tick: LiveTick,
    val rate: Double,
    val entry: TradeRow,
) : (CoinState) -> CoinState {
    override fun invoke(s: CoinState): CoinState {
        // An existing positive native USD price is kept; zero or negative falls back to
        // fallbackPrice.
        val nativeUsd = if (s.nativeUsd > 0.0) s.nativeUsd else fallbackPrice
        val lastRefresh = this.state.lastRefresh
        val progress = this.tick.progress ?: s.progress
        val now = CoinViewModel.nowSec()
        val window = this.state.tfSeconds()
        // The tick's sol amount is scaled by fallbackPrice, not by the state's nativeUsd.
        val solAmount = this.tick.sol * this.fallbackPrice
        val candles = CandleUtils.updateCandles(s.candles, rate, window, now, solAmount)
        val merged = listOf(entry) + (s.trades ?: emptyList())
        // The new entry comes first, so on a duplicate sig the new row wins, and the list is
        // capped at 300 trades.
        val trades = merged.distinctBy { it.sig }.take(300)
        return s.copy(
            priceUsd = rate,
            candles = candles,
            trades = trades,
            nativeUsd = nativeUsd,
            progress = progress,
            tradesUpdatedAt = lastRefresh,
            tradesStatus = 2,
            chartUpdatedAt = lastRefresh,
        )
    }
}
