/*
 * Runs the default wallet connection once and reports the outcome through two shared Compose
 * states and a callback; callers launch run in a coroutine, then read connecting and errorMessage.
 */
package app.ui.trade

import androidx.compose.runtime.MutableState
import app.analytics.Analytics
import app.auth.flows.AuthStore
import app.auth.flows.WalletManager

/** Connect coroutine: connects, fires analytics + resets loading on success / analytics + error on failure. */
class DefaultWalletConnectCoroutine(
    private val onConnected: () -> Unit,
    private val connecting: MutableState<String?>,
    private val errorMessage: MutableState<String?>,
) {
    suspend fun run() {
        runCatching { WalletManager.connectDefault() }
            .onSuccess {
                Analytics.trackConnectSucceeded()
                AuthStore.onWalletConnected()
                // Cleared before onConnected, so the callback never sees a row still marked as
                // connecting.
                connecting.value = null
                onConnected()
            }
            .onFailure { error ->
                Analytics.trackConnectFailed()
                connecting.value = null
                // On failure onConnected is not called; a null exception message falls back to the
                // fixed text.
                errorMessage.value = error.message
                    ?: "Couldn't connect your wallet"
            }
    }
}
