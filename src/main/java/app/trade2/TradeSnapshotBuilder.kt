/*
 * Recomputes a CoinState's price changes, trade count and newest-first trade rows from the given
 * trades and the tracker's events.
 */
package app.trade2

import `fun`.beldara.app.data.Trade

class TradeSnapshotBuilder(
    private val previousTrades: ArrayList<Any>,
    private val tracker: CoinViewModel,
    private val trades: List<Trade>,
    private val priceUsd: Double,
    private val timestamp: Long,
    private val solUsd: Double
) :
    (CoinState) -> CoinState {
    override operator fun invoke(st: CoinState): CoinState {
        val computed1h = CoinViewModel.priceAtTime(trades, priceUsd, timestamp, 3600L)
        // The 24h change falls back to the existing ch24h when priceAtTime returns null, but the
        // 1h change can become null.
        val computed24h = CoinViewModel.priceAtTime(trades, priceUsd, timestamp, 86400L) ?: st.ch24h
        // tradeCount comes from previousTrades, not from trades or the events.
        val computedCount = previousTrades.size
        val tradeRows = tracker.events.sortedByDescending { it.timestamp }.map { t ->
            val sol = ((t.solAmount.toDoubleOrNull()
                ?: 0.0) / 1_000_000_000.0)
            val tokens = ((t.tokenAmount.toDoubleOrNull()
                ?: 0.0) / 1_000_000.0)
            TradeRow(t.sig, t.trader, t.side == "buy", sol * solUsd, tokens, sol, t.timestamp)
        }
        return st.copy(
            ch24h = computed24h,
            ch1h = computed1h,
            tradeCount = computedCount,
            trades = tradeRows
        )
    }
}
