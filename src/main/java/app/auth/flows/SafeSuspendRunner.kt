/*
 * Runs WalletBridge.connectGoogle and wraps any thrown exception in a failed Result.
 */
package app.auth.flows

import kotlinx.coroutines.CoroutineScope

internal suspend fun safeSuspendRunner(scope: CoroutineScope): Result<Unit> = scope.runCatching {
    WalletBridge.connectGoogle()
}
