/*
 * Mirrors saved watch addresses into state. An empty list clears the watch and marks it loaded.
 * The first non-empty emission runs a full sync. Later emissions either prune and reorder in place
 * or, when addresses were added, resync. After that, one chart seeding starts per new address.
 */
package app.pages

import androidx.lifecycle.viewModelScope
import `fun`.beldara.app.data.Prefs
import kotlinx.coroutines.launch

internal suspend fun CallsViewModel.watchCollector() {
  Prefs.watch.collect { tokens ->
    if (tokens.isEmpty()) {
      firstWatchCollect = false
      state.value = state.value.copy(watch = emptyList(), watchLoaded = true)
    } else {
      val isFirst = firstWatchCollect
      firstWatchCollect = false
      if (isFirst) {
        watchSync()
        return@collect
      }
      val prevAddrs = state.value.watch.map { it.address }.toSet()
      val newAddrs = tokens.filter { it !in prevAddrs }
      // With no new addresses, entries missing from prefs are dropped and the rest are
      // reordered to match the prefs order.
      if (newAddrs.isEmpty()) {
        // Example: prefs [b, a] give order {b:0, a:1}, and watch [a, b, c] becomes [b, a].
        val order = tokens.withIndex().associate { (i, a) -> a to i }
        state.value = state.value.copy(watch = state.value.watch.filter { it.address in order }.sortedBy { tt -> order[tt.address] ?: 0 })
      } else {
        watchSync()
      }
      for (addr in newAddrs) {
        if (EvmUtils.isEvmAddress(addr)) {
          // EVM addresses are deduplicated case-insensitively; other addresses are deduplicated
          // exactly.
          if (addr.lowercase() !in seedingEvm) {
            seedingEvm += addr.lowercase()
            viewModelScope.launch { seedEvmChart(addr) }
          }
        } else if (addr !in seedingTokens) {
          seedingTokens += addr
          viewModelScope.launch { seedTokenChart(addr) }
        }
      }
    }
  }
}
