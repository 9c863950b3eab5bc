/*
 * Bundles a coin, its trade stats and SOL prices into one serializable row whose getters derive
 * USD figures on every read.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class MfRow(
    val coin: Coin,
    val stats: TradeStats,
    val priceSol: Double,
    val progress: Double,
    val complete: Boolean,
    val solUsd: Double,
) {
    val priceUsd: Double get() = priceSol * solUsd
    val mcapUsd: Double get() = priceUsd * 1_000_000_000.0
    /**
     * Lamport strings are divided by 1e9 to get SOL, and an unparsable string counts as 0; for
     * example, "2500000000" at solUsd 150 gives 375.
     */
    val vol24hUsd: Double get() = (stats.volume24hLamports.toDoubleOrNull() ?: 0.0) / 1e9 * solUsd
    val volAllUsd: Double get() = (stats.volumeAllLamports.toDoubleOrNull() ?: 0.0) / 1e9 * solUsd
    val feesUsd: Double get() = (stats.creatorFeesLamports.toDoubleOrNull() ?: 0.0) / 1e9 * solUsd
}
