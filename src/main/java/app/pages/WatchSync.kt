/*
 * Rebuilds the watch list from saved addresses, skipping mints already in exchange rows. The
 * remaining addresses are fetched in parallel, failed lookups are dropped, and the watch is then
 * marked loaded.
 */
package app.pages

import `fun`.beldara.app.data.Prefs
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun CallsViewModel.watchSync() {
  coroutineScope {
    val exchangeMints: Set<String> =
      state.value.rows?.mapTo(mutableSetOf()) { it.coin.mint } ?: emptySet()
    val addresses = Prefs.watch.value
    val unique = addresses.filter { it !in exchangeMints }
    val deferred = unique.map { addr ->
      async {
        tokenFetcher(addr)
      }
    }
    // Results keep the saved address order.
    val tokens = deferred.awaitAll().filterNotNull()
    state.value = state.value.copy(watch = tokens, watchLoaded = true)
  }
}
