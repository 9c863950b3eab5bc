/*
 * Describes one call record decoded with kotlinx.serialization; only id is required, since every
 * other property has a default.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/**
 * Missing multiple fields decode as 1.0; other missing numbers decode as 0.0.
 */
@Serializable
data class CallRow(
    val id: String,
    val xUserId: String = "",
    val mint: String = "",
    val name: String = "",
    val symbol: String = "",
    val handle: String = "",
    val avatar: String? = null,
    val note: String = "",
    val mcapSol: Double = 0.0,
    val nowMcapSol: Double = 0.0,
    val changePct: Double = 0.0,
    val multiple: Double = 1.0,
    val peakMultiple: Double = 1.0,
    val createdAt: String = "",
    val rx: XRx? = null,
)
