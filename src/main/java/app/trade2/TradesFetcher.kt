package app.trade2

private class TradesFetcher(
    private val market: MarketViewModel,
    private val source: ExploreState,
) {
    /**
     * Same accountFeed call as FeedSelector's non-watchlist branch, minus candles.
     */
    suspend fun run() =
        market.accountFeed(source.tab, source.chain, source.evmOn, includeCandles = false)
}
