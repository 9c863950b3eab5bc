/*
 * Sends a signed "create" action for one wallet, rethrowing if the call fails.
 */
package app.autolaunch

import app.auth.flows.WalletBridge

class CreateCoroutine(
    private val wallet: String
) {
    suspend fun run() =
        GameApi.instance.sendWalletAction(wallet, "create") { WalletBridge.signMessageToBase58(it) }.getOrThrow()
}
