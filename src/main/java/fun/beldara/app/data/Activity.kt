/*
 * Serializable record of one buy or sell on a mint; every field except mint has a default, so
 * sparse JSON still decodes.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class Activity(
    val mint: String,
    val symbol: String = "",
    val image: String = "",
    val side: String = "buy",
    val sol: Double = 0.0,
    val tokens: Double = 0.0,
    val ts: Long = 0L,
    val sig: String = "",
)
