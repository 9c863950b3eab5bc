package app.trade2

private class FeedSelector(
    private val source: ExploreState,
    private val market: MarketViewModel,
) {
    // The watchlist tab has its own source; every other tab loads the account feed.
    suspend fun run() =
        if (source.tab == ExploreTab.Watchlist) {
            market.watchlist()
        } else {
            // Candles are requested here, unlike TradesFetcher, which calls accountFeed without
            // them.
            market.accountFeed(source.tab, source.chain, source.evmOn, includeCandles = true)
        }
}
