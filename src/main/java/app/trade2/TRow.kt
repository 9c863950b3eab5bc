package app.trade2

/** One trade row. */
data class TRow(val sig: String, val trader: String, val buy: Boolean, val usd: Double, val tok: Double, val native: Double, val t: Long)
