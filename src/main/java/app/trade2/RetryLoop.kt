/*
 * For each received event, runs refresh when markets are enabled, swallowing failures, then waits
 * 300 ms.
 */
package app.trade2

import app.market.MarketRuntimeFlags
import kotlinx.coroutines.delay

private suspend fun CoinViewModel.retryLoop(refresh: suspend () -> Unit) {
    for (signal in events) {
        if (MarketRuntimeFlags.enabled.value) runCatching { refresh() }
        delay(300)
    }
}
