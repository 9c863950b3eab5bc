/*
 * Refreshes risk data by delegating straight to loadRisk.
 */
package app.trade2

internal suspend fun CoinViewModel.refreshRisk() { loadRisk() }
