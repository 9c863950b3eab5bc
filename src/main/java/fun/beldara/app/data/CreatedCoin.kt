/*
 * Serializable coin record: only mint is required, and the other fields default to empty.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class CreatedCoin(
    val mint: String,
    val name: String = "",
    val symbol: String = "",
    val image: String = "",
    val createdAt: String = "",
)
