package app.trade2

/** A line in the wallet list. */
data class WalletLine(val key: String?, val title: String, val symbol: String, val icon: String?, val chain: String, val amount: Double, val usd: Double, val pct: Double?, val native: Boolean = false)
