/*
 * Holds a wallet's nullable public key, its balance and two status flags.
 */
package app.autolaunch

data class AutoWallet(
    val pub: String?,
    val balance: kotlin.Double,
    val ready: Boolean,
    val live: Boolean
) {
    override fun toString(): String =
        "AutoW(pub=$pub, balance=$balance, ready=$ready, live=$live)"
}
