/*
 * Marks the market state as refreshing around one fetch-and-cache of that state.
 */
package app.trade2

import kotlinx.coroutines.flow.update

private suspend fun MarketViewModel.updateLoadingState() {
    state.update { it.copy(refreshing = true) }
    fetchAndCache(state.value)
    state.update { it.copy(refreshing = false) }
}
