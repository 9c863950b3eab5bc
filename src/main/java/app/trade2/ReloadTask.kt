/*
 * Reloads the coin chart by calling loadChart with true.
 */
package app.trade2

private suspend fun CoinViewModel.reloadTask() {
    loadChart(true)
}
