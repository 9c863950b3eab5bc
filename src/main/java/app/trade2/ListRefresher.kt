package app.trade2

import kotlinx.coroutines.coroutineScope

private class ListRefresher(
    private val items: List<CoinResult>,
    private val market: MarketViewModel,
) {
    /**
     * Refreshes the given items; any refresh failure propagates to the caller.
     */
    suspend fun run() {
        coroutineScope {
            market.refresh(items)
        }
    }
}
