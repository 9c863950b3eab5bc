package app.trade2

import kotlinx.coroutines.coroutineScope

internal class FeedSelector(
    private val source: ExploreState,
    private val market: MarketViewModel,
) {
    // The watchlist tab has its own source; every other tab loads the account feed.
    suspend fun run() = coroutineScope {
        if (source.tab == ExploreTab.Watchlist) {
            market.loadWatchList(this)
        } else {
            // Candles are requested here, unlike TradesFetcher, which calls accountFeed without
            // them.
            FeedLoader(source.tab, source.chain, source.evmOn, market, true)(this)
        }
    }
}
