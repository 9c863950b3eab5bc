package app.auth.flows

import com.gartatra.sdk.android.DynamicSDK
import kotlinx.coroutines.delay

/**
 * Polls every 250 ms until Dynamic reports an authenticated user.
 */
internal suspend fun DynamicSDK.awaitAuthenticatedUser(): Boolean {
    // Never returns false; cancelling the calling coroutine is the only other exit.
    while (true) {
        if (auth.authenticatedUser != null) return true
        delay(250)
    }
}
