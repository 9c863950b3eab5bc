/*
 * Passes the coin address and amount to sendWalletAction, signs via WalletBridge and rethrows any
 * failure.
 */
package app.autolaunch

import app.auth.flows.WalletBridge

class TransferCoroutine(
    private val coinAddress: String,
    private val amount: String
) {
    suspend fun run() =
        GameApi.instance.sendWalletAction(coinAddress, amount) { WalletBridge.signMessageToBase58(it) }.getOrThrow()
}
