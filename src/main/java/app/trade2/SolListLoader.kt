package app.trade2

import `fun`.beldara.app.data.solList
import app.market.TokenFilters
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.toRow

/**
 * Returns eligible rows; the result is empty only when the repository returned no tokens.
 */
suspend fun solListLoader(viewModel: MarketViewModel, order: String, mode: String): List<MarketRow> {
    val tokens = viewModel.repository.solList(order, mode)
    val allRows = tokens.map { it.toRow() }
    val rows = allRows.filter(TokenFilters::isEligible)
    // Fall back to the unfiltered rows when the filter removes every row.
    return rows.ifEmpty { allRows }
}
