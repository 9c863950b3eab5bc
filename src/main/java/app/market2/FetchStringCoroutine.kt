/*
 * Signs a message through WalletBridge and returns its Base58 string.
 */
package app.market2

import app.auth.flows.WalletBridge

internal suspend fun fetchStringCoroutine(message: String): String = WalletBridge.signMessageToBase58(message)
