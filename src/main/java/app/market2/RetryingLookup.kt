/*
 * Loads achievement state for the address in addressState, but only when no state is present yet.
 * A null result is retried. The job then publishes the result to profileState or sets failedState.
 */
package app.market2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RetryingLookup(
    val current: SiteApi.AchState?,
    val addressState: MutableState<String?>,
    val failedState: MutableState<Boolean>,
    val profileState: MutableState<SiteApi.AchState?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (current != null) return
        val address = addressState.value ?: return
        failedState.value = false
        var res: SiteApi.AchState? = null
        // Up to three attempts, waiting longer after each miss
        var attempt = 0
        while (attempt < 3) {
            res = SiteApi.fetchAchievements(address)
            if (res != null) break
            // The waits are 1500, 3000 and 4500 ms. The last wait also runs after the third miss,
            // before the loop ends.
            delay((attempt + 1) * 1500L)
            attempt++
        }
        if (res != null) profileState.value = res else failedState.value = true
    }
}
