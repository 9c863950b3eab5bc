/*
 * Passes the message to the wallet bridge and returns its result.
 */
package app.board

import app.auth.flows.WalletBridge

suspend fun signMessageToBase58(message: String): Any? = WalletBridge.signMessageToBase58(message)
