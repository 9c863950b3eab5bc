/*
 * Holds shared Compose state for one sign-in at a time: startSignIn launches a wait on the wallet
 * bridge in the caller's scope and records its failure.
 */
package app.ui.trade

import androidx.compose.runtime.mutableStateOf
import app.auth.flows.WalletBridge
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Whether a sign-in is running, and the error of the last failed one.
internal object SignInState {
    val signingIn = mutableStateOf(false)
    val signInError = mutableStateOf<String?>(null)

    fun startSignIn(scope: CoroutineScope) {
        // A call made while a sign-in is running is ignored, so at most one wait runs.
        if (signingIn.value) return
        signInError.value = null
        signingIn.value = true
        scope.launch {
            runCatching { WalletBridge.awaitWalletReady() }
                .onFailure { if (it !is CancellationException) signInError.value = it.message ?: "Couldn't sign in. Try again." }
            // Reached after success or failure, and after cancellation, which sets no error.
            signingIn.value = false
        }
    }
}
