/*
 * Calls refreshMarkets every 15 seconds while MarketRuntimeFlags is enabled, until the coroutine
 * is cancelled.
 */
package app.trade2

import app.market.MarketRuntimeFlags
import kotlinx.coroutines.delay

private suspend fun HomeViewModel.marketsPollLoop() {
    while (true) {
        if (MarketRuntimeFlags.enabled.value) refreshMarkets()
        delay(15_000)
    }
}
