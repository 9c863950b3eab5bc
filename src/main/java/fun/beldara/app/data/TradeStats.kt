/*
 * Serializable trading summary in which every field has a default, so fields missing from the
 * input decode as zero counts, "0" lamport strings, false, or a null 24-hour change.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class TradeStats(
    val volume24hLamports: String = "0",
    val volumeAllLamports: String = "0",
    val buys: Int = 0,
    val sells: Int = 0,
    val traders: Int = 0,
    val lastPrice: Double = 0.0,
    val devSold: Boolean = false,
    val change24h: Double? = null,
    val creatorFeesLamports: String = "0",
)
