package app.trade2

import kotlinx.coroutines.CoroutineScope

/** Loads the EVM trend list for a chain through FeedLoader. */
private suspend fun EvmLaunchFetcher(
    chainKey: String,
    vm: MarketViewModel,
    key: String,
    cacheKey: String,
    scope: CoroutineScope,
    inFlight: MutableSet<String>,
) = FeedLoader.loadChain(inFlight, chainKey) {
    // The load body handed to FeedLoader.loadChain with inFlight and chainKey.
    EvmTrendsLoader(vm, chainKey, key, cacheKey)
}
