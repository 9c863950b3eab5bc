/*
 * Clears the saved session and auth store, then logs out the current SDK; a failure silently skips
 * later steps.
 */
package app.trade2

import app.auth.flows.AuthStore
import app.auth.flows.WalletBridge
import app.auth.flows.WalletManager

private class LogoutHandler {
    suspend fun run() {
        runCatching {
            WalletManager.saveSession(null)
            AuthStore.clear()
            WalletBridge.currentSdk()?.auth?.logout()
        }
    }
}
