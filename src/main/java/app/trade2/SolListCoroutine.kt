/*
 * Fetches trend tokens for a group and filter from the view model's repository and returns them
 * unchanged.
 */
package app.trade2

import `fun`.beldara.app.data.solList
import `fun`.beldara.app.data.TrendToken

internal suspend fun solList(viewModel: MarketViewModel, group: String, filter: String): List<TrendToken> =
    viewModel.repository.solList(group, filter)
