/*
 * Runs the Google sign-in through WalletBridge as a SuspendAction, catching any exception so that
 * a failure becomes a uiState message instead of propagating to the caller.
 */
package app.trade2

import app.auth.flows.WalletBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class GoogleSignInAction(
    private val viewModel: TradeViewModel
) :
    SuspendAction {
    override suspend fun invoke(scope: CoroutineScope): Any? {
    // Only failures touch uiState; a successful sign-in sets no message.
    val outcome = runCatching { WalletBridge.connectGoogle() }
    outcome.onFailure { e ->
        viewModel.uiState.update { it.copy(msg = e.message ?: "Google sign-in failed") }
    }
    // Returns Unit whether sign-in succeeded or failed.
    return Unit
}

}
