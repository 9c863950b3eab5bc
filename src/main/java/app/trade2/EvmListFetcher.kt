package app.trade2

/** Fetches EVM list data from the repository. */
internal suspend fun EvmListFetcher(
    vm: MarketViewModel,
    chainKey: String,
    key: String,
    cacheKey: String,
) = vm.repository.evmList(chainKey, key, cacheKey)
