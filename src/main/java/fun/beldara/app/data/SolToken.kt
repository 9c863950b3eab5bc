package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

// Solana tokens

@Serializable()
data class SolToken(
    val mint: String,
    val amount: Double,
    val decimals: Int,
)
