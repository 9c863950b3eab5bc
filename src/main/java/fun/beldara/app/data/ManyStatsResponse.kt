/*
 * Holds TradeStats keyed by string; an absent map decodes as empty.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ManyStatsResponse(val stats: Map<String, TradeStats> = emptyMap())
