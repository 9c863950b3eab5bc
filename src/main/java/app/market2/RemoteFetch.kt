/*
 * A suspending callback that hands a message to WalletBridge.signMessage and returns the result.
 */
package app.market2

import app.auth.flows.WalletBridge

class RemoteFetch : suspend (String) -> Any? {
    override suspend fun invoke(message: String): Any? = WalletBridge.signMessage(message)
}
