package app.auth.flows

import kotlinx.coroutines.flow.first

/**
 * Throws NoSuchElementException if sdkState completes without a non-null value.
 */
internal suspend fun collectSessions(): Any? {
    // Wait for the SDK state before handing out the current SDK.
    WalletBridge.sdkState.first { it != null }
    return WalletBridge.currentSdk()
}
