/*
 * Passes a message to WalletBridge.signMessage and returns whatever it yields.
 */
package app.market2

import app.auth.flows.WalletBridge

class SecondaryFetch : suspend (String) -> Any? {
    override suspend fun invoke(message: String): Any? = WalletBridge.signMessage(message)
}
