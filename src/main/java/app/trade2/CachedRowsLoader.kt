/*
 * Gets market rows through FeedLoader.loadChain with solListLoader; when that yields null, it maps
 * the cached "solana.<order>.<mode>" list to rows.
 */
package app.trade2

import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.toRow

suspend fun cachedRowsLoader(
    viewModel: MarketViewModel,
    order: String,
    mode: String,
    previous: MutableSet<String>
): List<MarketRow>? {
    return FeedLoader.loadChain(previous, "solana") { solListLoader(viewModel, order, mode) }
        ?: viewModel.repository.cachedList("solana.$order.$mode")?.map { it.toRow() }
}
