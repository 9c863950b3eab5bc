package app.trade2

/** One item in the trades ticker. */
data class TickerItem(val sig: String, val symbol: String, val icon: String?, val buy: Boolean, val sol: Double, val trader: String, val t: Long)
