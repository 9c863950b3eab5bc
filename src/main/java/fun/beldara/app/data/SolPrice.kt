package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/**
 * SOL pricing
 */
@Serializable
data class SolPrice(
    val usd: Double,
)
