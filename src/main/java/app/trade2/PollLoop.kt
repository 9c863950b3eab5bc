/*
 * Polls market lists until the scope is cancelled. On each pass with the feature flag on, it
 * fetches the current tab and counts consecutive failures as backoff. After a successful
 * non-watchlist fetch, it may launch a background job that refreshes other chain and tab
 * combinations not fetched in the last minute. That job stops if the flag turns off or the user
 * switches chain or tab. The wait before the next pass depends on tab, chain, backoff and whether
 * the current list has data.
 */
package app.trade2

import androidx.lifecycle.viewModelScope
import app.market.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun CoroutineScope.pollLoop(vm: MarketViewModel) {
    var backoff = 0
    while (isActive) {
        val tab = vm.state.value
        if (FeatureFlags.enabled.value) {
            val ok = vm.fetchAndCache(tab)
            backoff = if (ok) 0 else (backoff + 1)
            // Background warm: refresh stale lists of the related chain and tab combinations.
            if (ok && tab.tab != ExploreTab.Watchlist) {
                // Only one warm job runs at a time, so a live pollJob skips warming on this pass.
                val busy = vm.pollJob?.isActive == true
                if (!busy) {
                    val all = tab.supportedChains()
                    val tabs = listOf(ExploreTab.Trending, ExploreTab.New, ExploreTab.TopMc, ExploreTab.Movers)
                    val others = (all.map { tab.copy(chain = it) } + tabs.map { tab.copy(tab = it) })
                        .filter { it.cacheKey(it.tab) != tab.cacheKey(tab.tab) }
                        .distinctBy { it.cacheKey(it.tab) }
                    // Keys never fetched count as time 0, so they are always stale.
                    val stale = others.filter { System.currentTimeMillis() - (vm.lastFetchTimes[it.cacheKey(it.tab)] ?: 0L) > 60_000 }
                    if (stale.isNotEmpty()) {
                        vm.pollJob = vm.viewModelScope.launch {
                            delay(1500)
                            for (s in stale) {
                                if (!FeatureFlags.enabled.value) break
                                if (vm.state.value.chain != tab.chain || vm.state.value.tab != tab.tab) break
                                val k = s.cacheKey(s.tab)
                                // Stamped before fetching, so a failed or timed-out attempt is not
                                // retried for another minute.
                                vm.lastFetchTimes[k] = System.currentTimeMillis()
                                try {
                                    val got = withTimeoutOrNull(15_000) { ExploreListLoader(s, vm).run() }
                                    if (got != null && got.isNotEmpty())
                                        vm.state.update { it.copy(lists = it.lists + (k to got)) }
                                } catch (_: Throwable) {}
                            }
                        }
                    }
                }
            }
        }
        val chain = tab.chain
        val solana = chain == "solana" || chain == "all"
        val hasData = !vm.state.value.lists[tab.cacheKey(tab.tab)].isNullOrEmpty()
        val base = when {
            tab.tab == ExploreTab.Watchlist -> 15_000L
            // Backoff 0 or 1 gives 3 s, 2 gives 6 s, and 3 or more gives 12 s, so the 20 s cap is
            // never reached.
            backoff > 0 || !hasData -> (3000L * (1L shl (backoff - 1).coerceIn(0, 2))).coerceAtMost(20_000L)
            else -> when (tab.tab) { ExploreTab.New -> { if (solana) 4000L else 10_000L }; else -> if (solana) 10_000L else 15_000L }
        }
        delay(base)
    }
}
