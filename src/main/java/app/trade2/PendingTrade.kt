/*
 * Holds a trade's side, amount, optional transaction response and timestamp; toString prints them
 * under shorter labels.
 */
package app.trade2

import `fun`.beldara.app.data.TxResponse

data class PendingTrade(
    val side: String?,
    val amount: String,
    val response: TxResponse?,
    val timestamp: Long
) {
    override fun toString(): String =
        "Pre(side=$side, amount=$amount, r=$response, at=$timestamp)"
}
