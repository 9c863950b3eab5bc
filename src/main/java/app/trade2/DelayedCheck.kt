/*
 * After twelve seconds, reloads pools if holders are still empty; otherwise applies
 * StateReducer(24).
 */
package app.trade2

import kotlinx.coroutines.delay

private suspend fun CoinViewModel.delayedCheck() {
    delay(12_000)
    if (uiState.value.holders.isEmpty()) {
        loadPools()
    } else {
        updateState(StateReducer(24))
    }
}
