/*
 * Wrapper around a list of trades; an absent list decodes as empty.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class LiveTrades(val trades: List<LiveTrade> = emptyList())
