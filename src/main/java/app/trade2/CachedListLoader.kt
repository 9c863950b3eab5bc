package app.trade2

import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.toRow

/** Loads one chain's listing through FeedLoader; when that yields null, falls
 *  back to the cached list stored under "chain.field". */
internal suspend fun MarketViewModel.cachedListLoader(
    chain: String, field: String, type: String, openSide: MutableSet<String>
): List<MarketRow>? =
    FeedLoader.loadChain(openSide, chain) { tokenListFetcher(chain, field, type) }
        ?: repository.cachedList("$chain.$field")?.map { it.toRow() }
