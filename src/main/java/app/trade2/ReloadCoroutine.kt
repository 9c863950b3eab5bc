/*
 * Reloads the chart by calling the view model's loadChart with true.
 */
package app.trade2

internal suspend fun reload(viewModel: CoinViewModel) {
    viewModel.loadChart(true)
}
