/*
 * Calls refresh every 30 seconds while markets are enabled, after first waiting 30 seconds.
 */
package app.trade2

import app.market.MarketRuntimeFlags
import kotlinx.coroutines.delay

internal suspend fun TradeViewModel.slowPollLoop() {
    delay(30_000)
    while (true) {
        if (MarketRuntimeFlags.enabled.value) refresh()
        delay(30_000)
    }
}
