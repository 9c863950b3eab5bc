package app.trade2

import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.toRow
import kotlinx.coroutines.withTimeout

/** Fetches the current trend list for a chain, falling back to the cached list. */
internal suspend fun TrendListLoader(
    vm: MarketViewModel,
    chainKey: String,
    key: String,
    cacheKey: String,
): List<MarketRow> {
    // Times out after 9000 ms; any failure yields null and falls back to cache.
    val live = runCatching { withTimeout(9000) { EvmListFetcher(vm, chainKey, key, cacheKey) }.map { it.toRow() } }.getOrNull()
    // No cached list gives an empty result.
    return live ?: vm.repository.cachedList("$chainKey.$key")?.map { it.toRow() } ?: emptyList()
}
