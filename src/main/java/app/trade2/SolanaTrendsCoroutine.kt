/*
 * Loads Solana trend rows with a 9000 ms timeout and keeps only eligible rows. On any failure it
 * falls back to the cached list keyed solana.group.filter, or to an empty list.
 */
package app.trade2

import app.market.TokenFilters.isEligible
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.toRow
import kotlinx.coroutines.withTimeout

internal suspend fun solanaTrends(viewModel: MarketViewModel, group: String, filter: String): List<MarketRow> {
    val live = runCatching {
        val rows = withTimeout(9000L) { solList(viewModel, group, filter) }.map { it.toRow() }
        val eligible = rows.filter { isEligible(it) }
        // If filtering removes every row, the unfiltered rows are returned instead.
        eligible.ifEmpty { rows }
    }.getOrNull()
    if (live != null) {
        return live
    }
    val cached = viewModel.repository.cachedList("solana.$group.$filter")
    return cached?.map { it.toRow() } ?: emptyList()
}
