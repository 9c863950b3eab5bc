/*
 * Serializable stats record; every field has a default, so decoding accepts input missing any key.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class Leader(
    val xUserId: String = "",
    val handle: String = "",
    val avatar: String? = null,
    val calls: Int = 0,
    val avgPct: Double = 0.0,
    val avgPeak: Double = 0.0,
    val winRate: Double = 0.0,
    val best: CallRow? = null,
)
