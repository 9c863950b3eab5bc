/*
 * Returns the average price, SOL spent and SOL sold for this coin's position, or null when no
 * position is found.
 */
package app.trade2

import kotlin.coroutines.cancellation.CancellationException

suspend fun CoinViewModel.loadPosition(tokenMint: String): Triple<Double?, Double, Double>? {
    // Non-Mf coins read the ledger. The average is spent divided by shares, so 10 over 4 gives
    // 2.5, and it is null with no shares.
    if (uiState.value.kind != ChainType.Mf) {
        val g = ledger.read(tokenMint, mint) ?: return null
        return Triple(if (g.shares > 0) g.spent / g.shares else null, g.spentSol, g.soldSol)
    }
    return try {
        repository.portfolio(tokenMint).holdings.firstOrNull { it.mint == mint }?.pos?.let { p ->
            Triple(p.avgPrice, p.spentSol, p.soldSol)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        null
    }
}
