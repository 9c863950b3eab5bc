package app.trade2

import app.market.FeatureFlags
import kotlinx.coroutines.delay

private suspend fun CoinViewModel.retryWithTimeout(
    refresh: suspend () -> Unit,
    refreshTrades: suspend () -> Unit,
) {
    // Every signal on the channel runs both refreshes, then waits before taking the next one.
    for (signal in events) {
        // Signals arriving while live is off are consumed without refreshing.
        if (FeatureFlags.liveEnabled.value) {
            // Caught separately, so a failing refresh() doesn't skip refreshTrades().
            runCatching { refresh() }
            runCatching { refreshTrades() }
        }
        delay(300L)
    }
}
