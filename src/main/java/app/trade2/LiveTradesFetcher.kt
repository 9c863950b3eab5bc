/*
 * Fetches live trades for the coin's mint, returning null instead of an empty list.
 */
package app.trade2

import `fun`.beldara.app.data.LiveTrade

private class LiveTradesFetcher(private val owner: CoinViewModel) {
    suspend fun run(): List<LiveTrade>? {
        val trades = owner.repository.liveTrades(owner.mint)
        return trades.takeIf { it.isNotEmpty() }
    }
}
