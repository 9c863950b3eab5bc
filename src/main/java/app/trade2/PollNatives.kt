/*
 * Polls natives every 30 seconds, starting at once, but only while liveEnabled is on and the state
 * is an EVM search.
 */
package app.trade2

import app.market.FeatureFlags
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun MarketViewModel.pollNatives() {
    while (true) {
        if (FeatureFlags.liveEnabled.value) {
            if (state.value.isEvmSearch()) {
                val fresh = repository.natives()
                // An empty result keeps the previous natives.
                if (fresh.isNotEmpty()) state.update { it.copy(natives = fresh) }
            }
        }
        delay(30_000L)
    }
}
