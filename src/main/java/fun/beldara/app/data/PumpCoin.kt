/*
 * Serializable token record; fields after symbol have defaults, so decoding accepts input that
 * omits those keys.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class PumpCoin(
    val mint: String,
    val name: String,
    val symbol: String,
    val icon: String? = null,
    val mcap: Double = 0.0,
    val progress: Double = 0.0,
    val createdSec: Long = 0,
    val creator: String = ""
)
