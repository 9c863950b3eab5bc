/*
 * Runs action every periodMs while the feature flag is enabled and ignores its failures; only
 * cancellation ends the loop.
 */
package app.trade2

import app.market.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun polledActionLoop(
    periodMs: Long,
    scope: CoroutineScope,
    action: suspend () -> Unit
) {
    while (true) {
        if (FeatureFlags.enabled.value) {
            runCatching { action() }
        }
        delay(periodMs)
    }
}
