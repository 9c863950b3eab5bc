/*
 * Waits for the wallet bridge and shows any failure in the follow screen's msg.
 */
package app.trade2

import app.auth.flows.WalletBridge
import kotlinx.coroutines.flow.update

private class GoogleSignInHandler(private val holder: FollowViewModel) {
    suspend fun run() {
        runCatching { WalletBridge.awaitWalletReady() }.onFailure { error ->
            holder.mutableState.update { state ->
                val message = error.message ?: "Google sign-in failed"
                state.copy(msg = message)
            }
        }
    }
}
