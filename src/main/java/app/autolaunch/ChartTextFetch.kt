/*
 * Callable wrapper that signs the given text through WalletBridge and returns the resulting
 * string.
 */
package app.autolaunch

import app.auth.flows.WalletBridge

class ChartTextFetch {
    suspend operator fun invoke(str: String): String =
        WalletBridge.signMessageToBase58(str)
}
