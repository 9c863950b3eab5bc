/*
 * Loads the movers list for a chain, maps entries to rows, keeps eligible ones and sorts them; any
 * thrown exception becomes a failed Result.
 */
package app.trade2

import app.market.TokenFilters
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.solList
import `fun`.beldara.app.data.toRow

private suspend fun HomeViewModel.fetchMovers(chain: String): Result<List<MarketRow>> =
    runCatching {
        repository.solList("movers", chain).map { it.toRow() }.filter(TokenFilters::isEligible)
            .sortedWith(MarketRowComparator(chain, 4))
    }
