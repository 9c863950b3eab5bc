/*
 * Loads a coin's trades once, allowing at most 10 seconds, and picks the source from the mint and
 * the platform in a fixed order. A mint containing ":" only posts state 5. On Mf the trades come
 * from repository.coin and the chart is rebuilt. Otherwise pump trades are tried first, then live
 * trades, and state 6 is posted if both are empty.
 */
package app.trade2

import kotlinx.coroutines.withTimeoutOrNull

class DelayedErrorCheck(private val v: CoinViewModel) {
    suspend fun run() {
        withTimeoutOrNull(10_000) {
            if (v.mint.contains(":")) {
                v.updateState(CoinStateUpdate(5))
                return@withTimeoutOrNull Unit
            }
            if (v.uiState.value.platform == Platform.Mf) {
                val coin = runCatching { v.repository.coin(v.mint) }.getOrNull()
                    ?: return@withTimeoutOrNull null
                v.trades = coin.second
                v.rebuildChart()
                return@withTimeoutOrNull Unit
            }
            val pumped = v.repository.pumpTrades(v.mint)
            if (!pumped.isNullOrEmpty()) {
                v.applyTrades(pumped)
                return@withTimeoutOrNull Unit
            }
            // Fall back to live trades when the pump feed has none.
            val live = v.repository.liveTrades(v.mint)
            if (live.isNotEmpty()) v.applyTrades(live) else v.updateState(CoinStateUpdate(6))
            Unit
        }
        // This runs whether the block finished, returned early or hit the timeout, so any path
        // that ends with null trades posts state 4.
        if (v.uiState.value.trades == null) v.updateState(CoinStateUpdate(4))
    }
}
