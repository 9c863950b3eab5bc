/*
 * Builds a market row for one mint, using the preloaded map first and the repository only on a
 * miss.
 */
package app.trade2

import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.MfRow
import `fun`.beldara.app.data.toRow
import kotlin.coroutines.cancellation.CancellationException

suspend fun MarketViewModel.loadMarketRow(rowsByMint: Map<String, MfRow>, mint: String): MarketRow? {
    val row = rowsByMint[mint]?.toRow()
    if (row != null) return row
    return try {
        // EVM tokens are keyed as "chain:address".
        val parts = if (mint.contains(':')) mint.split(':') else null
        val token = if (parts != null) repository.evmToken(parts[0], parts[1]) else repository.token(mint)
        token.toRow()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        null
    }
}
