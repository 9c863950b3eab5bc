/*
 * Serializable record of one trade; the SOL and token amounts are held as strings, while price is
 * a double.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class Trade(
    val sig: String,
    val trader: String,
    val side: String,
    val solAmount: String,
    val tokenAmount: String,
    val price: Double,
    val timestamp: Long,
)
