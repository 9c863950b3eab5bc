/*
 * Builds the profile's USD holdings list by joining the wallet's Solana token balances with price
 * data fetched in batches.
 */
package app.board

import `fun`.beldara.app.data.TrendToken
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import java.util.Locale

suspend fun ProfileViewModel.mergeSolanaTokens() {
    coroutineScope {
        val holdings = repo.p2.solTokens(walletAddress).sortedWith(SortComparator(7))
        // Only the first 30 mints are priced, in concurrent batches of 3. A batch that fails gives
        // an empty map, so its tokens drop out.
        val metadata = holdings.map { row -> row.mint }.take(30).chunked(3).map { chunk ->
            async { runCatching { repo.p2.prices("solana", chunk) }.getOrElse { emptyMap() } }
        }.awaitAll().fold(emptyMap<String, TrendToken>()) { left, right -> left + right }
        // The mint is lowercased for the lookup. Holdings without price data are dropped, and so
        // are those worth under 0.5 USD: amount 2 at price 0.2 gives 0.4.
        val rows = holdings.mapNotNull { row ->
            metadata[row.mint.lowercase(Locale.ROOT)]?.let { token ->
                UsdHolding(row.mint, token.symbol, token.name, token.icon, row.amount, row.amount * token.usdPrice, token.ch24h)
            }
        }.filter { it.usd >= 0.5 }.sortedWith(SortComparator(8))
        state.update { it.copy(holds = rows) }
    }
}
