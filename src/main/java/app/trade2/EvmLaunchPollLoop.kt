package app.trade2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Reloads the EVM coin while the scope is active: every 10s once market data
 *  is present, every 60s while it is missing. */
internal suspend fun CoinViewModel.evmLaunchPollLoop(scope: CoroutineScope) {
    if (!scope.isActive) return
    loadEvmLaunch()
    while (true) {
        val s = stateSnapshot.value
        // mfEvm is read before waiting, so each interval reflects the latest completed load.
        delay(if (s.mfEvm == null) 60_000L else 10_000L)
        if (!scope.isActive) return
        loadEvmLaunch()
    }
}
