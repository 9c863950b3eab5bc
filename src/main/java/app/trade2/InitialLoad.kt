/*
 * Loads the first trades from the pump trades fetcher, falling back to live trades. When fewer
 * than two candles exist, it then seeds the chart from those trades.
 */
package app.trade2

import app.market.CandleUtils
import `fun`.beldara.app.data.firstLoad

private suspend fun CoinViewModel.initialLoad() {
    firstLoad(2_000, 3) { pumpTradesFetcher() }?.let { mergeLiveTrades(it) } ?: firstLoad(2_500, 2) { liveTradesFetcher() }?.let { mergeLiveTrades(it) }
    // Seed the chart from the loaded trades: take the first timeframe giving at least 8 buckets.
    if (uiState.value.candles.size < 2) {
        val pts = buildPricePoints()
        if (pts.size >= 2) {
            val span = pts.maxOf { it.first } - pts.minOf { it.first }
            // Example: a 300 s span with a 60 s window gives 5 buckets, so neither 60 passes, and
            // 15 is chosen with 20 buckets.
            val chosen = listOf(chartWindowSeconds(), 60L, 15L, 1L).firstOrNull { span / it >= 8 } ?: 1L
            val bases = CandleUtils.aggregateCandles(pts, chosen)
            // Checked again because candles may have arrived during aggregation.
            if (bases.size >= 2 && uiState.value.candles.size < 2)
                updateState { CandleStatsUpdater(chartTf = minOf(chartTf, chosen).takeIf { it in CHART_TF_OPTIONS } ?: 1, candles = bases, holderSnapshot = uiState.value.holderSnapshot) }
        }
    }
}
