package app.board

import app.market.FeatureFlags
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Loads the leaderboard once at start, then again every 30 seconds while
 * polling is enabled. Failures are ignored; cancellation is not.
 */
class PollLoop(
    private val viewModel: LeaderboardViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var first = true
        while (true) {
            // The first pass always loads. Later passes check the flag again each time, so turning
            // polling back on takes effect without a restart.
            if (first || FeatureFlags.pollingEnabled.value) {
                first = false
                runCatching { viewModel.loadLeaderboard() }
                    .onFailure { if (it is CancellationException) throw it }
            }
            // The loop ends only through cancellation.
            delay(30_000L)
        }
    }
}
