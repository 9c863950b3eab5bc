/*
 * Runs TradesFetcher on Dispatchers.Default, moving the feed load off the caller's dispatcher.
 */
package app.trade2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class TradesLoader(
    private val market: MarketViewModel,
    private val source: ExploreState,
) {
    suspend fun run() =
        withContext(Dispatchers.Default) {
            TradesFetcher(market, source).run()
        }
}
