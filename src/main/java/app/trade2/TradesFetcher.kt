/*
 * Runs FeedLoader for the current explore tab and chain with its last flag false.
 */
package app.trade2

import kotlinx.coroutines.coroutineScope

internal class TradesFetcher(
    private val market: MarketViewModel,
    private val source: ExploreState,
) {
    suspend fun run() =
        coroutineScope { FeedLoader(source.tab, source.chain, source.evmOn, market, false)(this) }
}
