package app.trade2

import `fun`.beldara.app.data.toRow

/** Fetches one chain's token list for the given sort and maps each token to a row. */
internal suspend fun MarketViewModel.tokenListFetcher(
    chain: String, sortField: String, sortType: String
) = repository.evmList(chain, sortField, sortType).map { it.toRow() }
