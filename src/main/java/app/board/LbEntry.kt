package app.board

import androidx.compose.ui.graphics.Color

/** One row of the leaderboard. */
data class LbEntry(
    val key: String,
    val seed: String,
    val name: String,
    val sub: String,
    val stat: String,
    val tone: Color,
    val me: Boolean,
    val icon: String? = null,
    val symbol: String = "",
    val onClick: () -> Unit,
)
