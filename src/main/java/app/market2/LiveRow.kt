package app.market2

/**
 * A coin row with its live-stream kind and whether it is live.
 */
data class LiveRow(
    val mint: String,
    val name: String,
    val symbol: String,
    val image: String?,
    val kind: String,
    val live: Boolean
)
