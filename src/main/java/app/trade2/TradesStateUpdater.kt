/*
 * Builds candle transforms that derive the chart from a trade list. They use the state's current
 * priceUsd, the view model's interval and the shared chart start. Both classes pass the same
 * arguments to updateCandles.
 */
package app.trade2

import app.market.CandleUtils

class TradesCandlesUpdate(private val x: List<Trade>, private val vm: CoinViewModel) : (CoinState) -> CoinState {
    override fun invoke(i: CoinState): CoinState {
        val intervalMs = vm.chartIntervalMs()
        val startMs = CoinViewModel.chartStartMs()
        // The candles come from x alone, and whatever candles the state held before are not passed
        // in.
        return i.copy(candles = CandleUtils.updateCandles(x, i.priceUsd, intervalMs, startMs, 0.0))
    }
}

class TradesCandlesRefresh(private val x: List<Trade>, private val vm: CoinViewModel) : (CoinState) -> CoinState {
    override fun invoke(i: CoinState): CoinState {
        val price = i.priceUsd
        val intervalMs = vm.chartIntervalMs()
        val startMs = CoinViewModel.chartStartMs()
        return i.copy(candles = CandleUtils.updateCandles(x, price, intervalMs, startMs, 0.0))
    }
}
