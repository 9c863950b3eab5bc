package app.market2

/** One escrow lock: locked until [until], for [days] days, held by [escrow]. */
data class Lock(
    val until: Long,
    val days: Int,
    val escrow: String
)
