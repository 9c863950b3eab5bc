/*
 * Holds one wallet connection's identity, address, auth token and URI base.
 */
package app.auth.flows

data class WalletConnection(
    val key: String,
    val name: String,
    val pkg: String?,
    val address: String,
    val authToken: String,
    val walletUriBase: String?,
)
