/*
 * Rebuilds a CoinState's candles from the given ones, anchored to the state's current price and
 * the present time.
 */
package app.trade2

import app.market.Candle
import app.market.CandleUtils

class TradeStatsUpdater(
    private val trades: List<Candle>,
    private val timestamp: Long,
    private val tracker: CoinViewModel,
    private val caseIndex: Int
) :
    (CoinState) -> CoinState {
    override operator fun invoke(st: CoinState): CoinState = when (caseIndex) {
    // Cases 0 and 1 rescale the candles to the current price first; any other case updates them
    // unscaled.
    0, 1 -> {
        val updated = CandleUtils.scaleCandles(trades, st.priceUsd)
        st.copy(candles = CandleUtils.updateCandles(updated, st.priceUsd, timestamp, CoinViewModel.nowSec(), 0.0))
    }
    else -> st.copy(candles = CandleUtils.updateCandles(trades, st.priceUsd, timestamp, CoinViewModel.nowSec(), 0.0))
}

}
