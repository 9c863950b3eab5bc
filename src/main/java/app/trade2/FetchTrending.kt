/*
 * Loads trending rows for a chain and keeps the eligible ones, but returns the unfiltered list
 * when none pass; exceptions become a failed Result.
 */
package app.trade2

import app.market.TokenFilters
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.solList
import `fun`.beldara.app.data.toRow

private suspend fun HomeViewModel.fetchTrending(chain: String): Result<List<MarketRow>> =
    runCatching {
        val raw = repository.solList("trending", chain).map { it.toRow() }
        raw.filter(TokenFilters::isEligible).ifEmpty { raw }
    }
