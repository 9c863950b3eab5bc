package app.autolaunch

/* ─────────────────────────── Types ─────────────────────────── */

data class GameCoin(
    val mint: String,
    val symbol: String,
    val name: String,
    val image: String?,
)
