package app.auth.flows

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Runs the Google connect alongside a sign-in watcher and a timeout that cancels
 * the connect if no sign-in was seen in time. On failure the message is published to
 * [WalletBridge.unusedState], [WalletBridge.markStarted] is called and the error is rethrown.
 */
internal suspend fun CoroutineScope.googleSignInFlow() {
    // Shared by the watcher, which sets it, and the timeout, which reads it.
    val connected = Ref.BooleanRef()
    val signInJob = launch { resultCollectorTask(connected) }
    val deferred = async { safeSuspendRunner(this) }
    val timeoutJob = launch { delayedJobCanceller(connected, deferred) }
    // A timeout cancel of deferred surfaces here as CancellationException.
    val result = try {
        deferred.await()
    } catch (error: CancellationException) {
        // Caller-owned cancellation propagates; a timeout cancel becomes a failure.
        if (!isActive) throw error
        Result.failure(IllegalStateException("Google sign-in didn't open on this phone. Connect Phantom, Solflare or another wallet instead."))
    }
    // Both helpers are stopped before reporting, so neither outlives this flow.
    signInJob.cancel()
    timeoutJob.cancel()
    // Success returns quietly; only a failure is published.
    val failure = result.exceptionOrNull() ?: return
    // Cancellation captured by runCatching still propagates while this scope is cancelled.
    if (failure is CancellationException && !isActive) throw failure
    WalletBridge.unusedState.value = failure.message ?: "Google sign-in failed. Connect a wallet instead."
    // Runs after the message is set and before the rethrow.
    WalletBridge.markStarted()
    throw failure
}
