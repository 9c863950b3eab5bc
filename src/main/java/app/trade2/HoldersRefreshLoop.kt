/*
 * Loads holders once, then reloads every 20 seconds while liveEnabled is on, ignoring failures
 * after the first load.
 */
package app.trade2

import app.market.FeatureFlags
import kotlinx.coroutines.delay

private suspend fun CoinViewModel.holdersRefreshLoop() {
    loadHolders()
    while (true) {
        delay(20_000L)
        if (FeatureFlags.liveEnabled.value) {
            runCatching { loadHolders() }
        }
    }
}
