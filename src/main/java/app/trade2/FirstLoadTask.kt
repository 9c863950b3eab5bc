package app.trade2

import `fun`.beldara.app.data.firstLoad
import kotlinx.coroutines.Job

/**
 * Fresh open: waits for [gate], then runs the first load; on a miss falls back to [refreshCandles].
 */
internal suspend fun CoinViewModel.firstLoadTask(gate: Job) {
    // The first load starts only after the gate job completes, whether it finished or was
    // cancelled.
    gate.join()
    // A null result hands off to refreshCandles and skips the window check.
    val built = firstLoad(2500L, 3) { loadFirstCandles() } ?: return refreshCandles(rebuildOnly = false)
    // Only lock in bars on a chart window of at least 60 s.
    if (chartWindowSeconds() >= 60L) updateState { it.copy(candles = built) }
}
