/*
 * Trend tokens with an update time, defaulting to an empty list and zero.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class TrendList(val tokens: List<TrendToken> = emptyList(), val updatedAt: Long = 0L)
