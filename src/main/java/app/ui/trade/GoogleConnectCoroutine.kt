package app.ui.trade

import androidx.compose.runtime.MutableState
import app.auth.flows.WalletBridge

/** Google linking coroutine: waits for the wallet bridge, then closes; on failure clears the bridge error and shows one here. */
class GoogleConnectCoroutine(
    private val onConnected: () -> Unit,
    private val connecting: MutableState<String?>,
    private val errorMessage: MutableState<String?>,
) {
    suspend fun run() {
        runCatching { WalletBridge.awaitWalletReady() }
            .onSuccess {
                // Cleared on both paths so the connecting row never stays busy.
                connecting.value = null
                onConnected()
            }
            .onFailure {
                connecting.value = null
                // Cleared so a later walletPicker, which takes over authError on creation, doesn't
                // show this failure again.
                WalletBridge.authError.value = null
                errorMessage.value = it.message ?: "Google sign-in failed. Connect a wallet above."
            }
    }
}
