/*
 * Serializable record of one trade keyed by its required sig; every other field has a default, so
 * records with missing keys still decode.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class LiveTrade(
    val sig: String,
    val t: Long = 0,
    val side: String = "buy",
    val trader: String = "",
    val sol: Double = 0.0,
    val usd: Double = 0.0,
    val tok: Double = 0.0,
    val pxUsd: Double = 0.0,
    val pxSol: Double = 0.0,
)
