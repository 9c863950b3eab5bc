/*
 * Checks every 500 ms and runs block at most once per 1.5 s or 6 s gap.
 */
package app.trade2

import app.market.MarketRuntimeFlags
import kotlinx.coroutines.delay

private suspend fun CoinViewModel.throttledInvokeLoop(block: suspend () -> Unit) {
    // Starting at zero lets the first enabled check run block at once.
    var last = 0L
    while (true) {
        val now = System.currentTimeMillis()
        // Poll faster while no live stream is connected.
        val gap = if (uiState.value.stream == 0) 1_500L else 6_000L
        if (MarketRuntimeFlags.enabled.value && now - last >= gap) {
            runCatching { block() }
            // Set even when block fails, so a failure still waits a full gap.
            last = now
        }
        delay(500)
    }
}
