/*
 * Serializable price record; a missing ch24h decodes as null.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class NativePx(
    val sym: String,
    val chain: String,
    val usd: Double,
    val ch24h: Double? = null,
)
