package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/**
 * Full portfolio payload.
 *
 * `holdings` = currently open positions.
 * `closed`   = fully sold positions.
 */
@Serializable
data class Portfolio(
    val wallet: String = "",
    val sol: Double = 0.0,
    val totalSol: Double = 0.0,
    val holdings: List<Holding> = emptyList(),
    val closed: List<Holding> = emptyList(),
    // Price history points, each a list of numbers.
    val history: List<List<Double>> = emptyList(),
    // Recent trades.
    val activity: List<Activity> = emptyList(),
    // Memecoins this creator wallet has launched.
    val created: List<CreatedCoin> = emptyList()
)
