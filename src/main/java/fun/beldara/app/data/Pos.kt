package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/**
 * Per-(wallet, token) trading stats.
 *
 *   - spentSol  — SOL spent buying this token
 *   - soldSol   — SOL received selling this token
 *   - costSol   — SOL currently tied in open qty
 *   - qty       — current open quantity
 *   - avgPrice  — average buy price, if known
 *   - buys / sells counters
 */
@Serializable
data class Pos(
    val spentSol: Double = 0.0,
    val soldSol:  Double = 0.0,
    val costSol:  Double = 0.0,
    val qty:      Double = 0.0,
    val avgPrice: Double? = null,
    val buys:     Int = 0,
    val sells:    Int = 0
)
