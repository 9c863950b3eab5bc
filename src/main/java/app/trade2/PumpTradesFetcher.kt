/*
 * Fetches pump trades for the mint, mapping null or empty to null.
 */
package app.trade2

private class PumpTradesFetcher(private val owner: CoinViewModel) {
    suspend fun run() = owner.repository.pumpTrades(owner.mint).takeUnless { it == null || it.isEmpty() }
}
