package app.trade2

/** One trade row. */
data class TradeRow(val sig: String, val trader: String, val isBuy: Boolean, val usd: Double, val tok: Double, val native: Double, val time: Long)
