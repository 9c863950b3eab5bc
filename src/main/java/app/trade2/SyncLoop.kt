/*
 * Calls loadMfRows every 10 seconds while MarketRuntimeFlags is enabled, until cancelled.
 */
package app.trade2

import app.market.MarketRuntimeFlags
import kotlinx.coroutines.delay

private suspend fun HomeViewModel.syncLoop() {
    while (true) {
        if (MarketRuntimeFlags.enabled.value) loadMfRows()
        delay(10_000)
    }
}
