/*
 * After a 15-second wait, passes the current wallet to sendMessage every 15 seconds when markets
 * are enabled; no wallet means no send.
 */
package app.trade2

import app.auth.flows.AuthStore
import app.market.MarketRuntimeFlags
import kotlinx.coroutines.delay

internal suspend fun TradeViewModel.tokenSyncLoop() {
    delay(15_000)
    while (true) {
        if (MarketRuntimeFlags.enabled.value) AuthStore.wallet.value?.let { sendMessage(it) }
        delay(15_000)
    }
}
