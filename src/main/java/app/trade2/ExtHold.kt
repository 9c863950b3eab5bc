package app.trade2

/** An extra SPL token balance. icon - logo, ch24h - 24h %. */
data class ExtHold(val mint: String, val symbol: String, val name: String, val icon: String?, val amount: Double, val usd: Double, val ch24h: Double?)
