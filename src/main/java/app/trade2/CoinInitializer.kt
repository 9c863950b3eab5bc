/*
 * Marks the home screen as refreshing, runs three home loads concurrently in the given scope, and
 * clears the flag only after all three finish.
 */
package app.trade2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Launches the initial data loads for the home screen. */
private suspend fun CoinInitializer(
    scope: CoroutineScope,
    homeViewModel: HomeViewModel,
) {
    homeViewModel.uiState.update {
        it.copy(refreshing = true)
    }
    val refreshJob = scope.launch {
        homeViewModel.refreshMfRows()
    }
    val internalScope = scope.launch {
        homeViewModel.fetchTask()
    }
    val coinJob = scope.launch {
        CoinStateRefresher(homeViewModel)
    }
    // Joining every job keeps refreshing true until the slowest load ends.
    refreshJob.join()
    internalScope.join()
    coinJob.join()
    homeViewModel.uiState.update {
        it.copy(refreshing = false)
    }
}
