/*
 * Passes a handle to WalletBridge.signMessageToBase58 and returns its result.
 */
package app.autolaunch

import app.auth.flows.WalletBridge

class HandleLookupCoroutine {
    suspend operator fun invoke(handle: String): Any {
        val result = WalletBridge.signMessageToBase58(handle)
        return result
    }
}
