/*
 * Saves the account's current BotConfig through GameApi, signing with WalletBridge.
 */
package app.autolaunch

import androidx.compose.runtime.MutableState
import app.auth.flows.WalletBridge

class SaveSettingsCoroutine(private val accountKey: String, private val stateHolder: MutableState<BotConfig>) {
    suspend fun save(): String {
        // getOrThrow turns a failed save into an exception, skipping the success text.
        GameApi.saveAutoLaunchConfig(accountKey, stateHolder.value) { message -> WalletBridge.signMessageToBase58(message) }
            .getOrThrow()
        return "✓ Saved"
    }
}
