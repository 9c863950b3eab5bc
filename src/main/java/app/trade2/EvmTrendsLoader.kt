package app.trade2

import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.toRow

/** Loads the EVM trend list and maps it to market rows. */
internal suspend fun EvmTrendsLoader(
    vm: MarketViewModel,
    chainKey: String,
    key: String,
    cacheKey: String,
): List<MarketRow> {
    // Each fetched token becomes one row, in the repository's order.
    val tokens = vm.repository.evmList(chainKey, key, cacheKey)
    return tokens.map { it.toRow() }
}
