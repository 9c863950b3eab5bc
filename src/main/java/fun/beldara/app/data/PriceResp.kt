/*
 * Serializable price payload; absent fields decode as null, or zero for t.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class PriceResp(
    val price: Double? = null,
    val ch24h: Double? = null,
    val t: Long = 0L
)
