/*
 * Holds the CoinState transforms for stats, EVM launch data and live curve ticks. Each is a
 * function object that takes a state and returns a changed copy, so callers can apply it wherever
 * a state reducer is expected.
 */
package app.trade2

import `fun`.beldara.app.data.CurveLive
import `fun`.beldara.app.data.EvmLaunch
import app.market.CandleUtils

class StatsUpdate(private val risePct: Double?, private val price: Double,
                  private val stats: Triple<Double?, Double?, Number>?) : (CoinState) -> CoinState {
    /**
     * When stats is null, mcUsd and vol24 become null and pubkeys falls back to 0.0. A stats value
     * of (null, null, 12) sets pubkeys to 12.0.
     */
    override fun invoke(s: CoinState) = s.copy(
        risePct = risePct, statsPriceUsd = price,
        mcUsd = stats?.first, vol24 = stats?.second,
        pubkeys = stats?.third?.toDouble() ?: 0.0)
}

class EvmLaunchUpdate(private val state: EvmLaunch.State?, private val src: EvmLaunch.Coin,
                      private val br: Double) : (CoinState) -> CoinState {
    /**
     * Name, symbol and image are filled from src only while the state lacks them. A br of zero or
     * less keeps the old nativeUsd and priceUsd. For example, priceEth 0.000002 with br 3000 gives
     * a priceUsd of 0.006, and a progress of 45.0 is stored as 0.45.
     */
    override fun invoke(s: CoinState) = s.copy(
        mfEvmState = state ?: s.mfEvmState,
        name = if (s.name.isBlank()) src.name else s.name,
        symbol = if (s.symbol.isBlank()) src.symbol else s.symbol,
        image = s.image ?: src.image,
        nativeUsd = if (br > 0.0) br else s.nativeUsd,
        priceUsd = if (br > 0.0 && state != null && state.priceEth > 0.0) state.priceEth * br else s.priceUsd,
        // Progress may arrive as a percentage instead of a fraction.
        progress = state?.let { if (it.progress > 1.0) it.progress / 100.0 else it.progress } ?: s.progress,
        mfEvmCoin = src)
}

class CurveLiveUpdate(private val live: CurveLive, private val price: Double,
                      private val vm: CoinViewModel) : (CoinState) -> CoinState {
    override fun invoke(s: CoinState): CoinState {
        val progress = live.progress
        // lastTradeMs takes the device clock at the moment the transform runs, not a time carried
        // by live.
        val now = System.currentTimeMillis()
        val candles = CandleUtils.updateCandles(s.candles, price, vm.chartIntervalMs(), CoinViewModel.chartStartMs(), 0.0)
        return s.copy(priceUsd = price, candles = candles, progress = progress, lastTradeMs = now)
    }
}
