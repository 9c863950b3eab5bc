package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/** One coin in a wallet's portfolio, with its value and the position behind it. */
@Serializable
data class Holding(
    val mint: String,
    val name: String = "",
    val symbol: String = "",
    val image: String = "",
    val amount: Double = 0.0,
    val valueSol: Double = 0.0,
    val pnlSol: Double? = null,
    val pos: Pos? = null,
)
