/*
 * Runs a market refresh by delegating straight to refreshMarkets.
 */
package app.trade2

internal suspend fun HomeViewModel.fetchTask() { refreshMarkets() }
