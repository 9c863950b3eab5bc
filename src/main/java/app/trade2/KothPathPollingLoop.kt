package app.trade2

import kotlinx.coroutines.delay
import app.market.FeatureFlags

class KothPathPollingLoop(private val home: HomeViewModel) {
    // Reloads every 30 seconds for as long as the coroutine lives, skipping while polling is disabled.
    suspend fun run(): Nothing {
        delay(30_000)
        while (true) {
            // The flag is read on every pass, so a toggle applies at the next tick.
            if (FeatureFlags.pollingEnabled.value) {
                home.loadCandlePath()
            }
            delay(30_000)
        }
    }
}
