/*
 * Trades list with their stats; any field missing from input decodes to an empty default.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class TradesResponse(val trades: List<Trade> = emptyList(), val stats: TradeStats = TradeStats())
