/*
 * Sends a signed "withdraw" action for one wallet, rethrowing if it fails.
 */
package app.autolaunch

import app.auth.flows.WalletBridge

class WithdrawCoroutine(
    private val wallet: String
) {
    suspend fun run() =
        GameApi.instance.sendWalletAction(wallet, "withdraw") { WalletBridge.signMessageToBase58(it) }.getOrThrow()
}
