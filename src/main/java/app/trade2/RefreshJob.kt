/*
 * Calls loadHolders once for the coin view model, then returns.
 */
package app.trade2

private suspend fun CoinViewModel.refreshJob() { loadHolders() }
