/*
 * Request naming a mint, a wallet and an amount as text; slippage defaults to 1000 bps (10%) and
 * priority to true.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class TxRequest(
    val mint: String,
    val wallet: String,
    val amount: String,
    val slippageBps: Int = 1000,
    val priority: Boolean = true,
)
