/*
 * Loads market rows for every watched mint concurrently and drops mints that fail to resolve.
 */
package app.trade2

import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun MarketViewModel.loadWatchList(scope: CoroutineScope): List<MarketRow> {
    val mints = Prefs.watch.value.toList()
    if (mints.isEmpty()) return emptyList()
    // A failed bulk fetch gives an empty map, so each mint falls back to its own lookup.
    val all = runCatching { repository.mfRows() }.getOrDefault(emptyList())
    val map = all.associateBy { row -> row.coin.mint }
    return mints.map { mint ->
        scope.async {
            loadMarketRow(map, mint)
        }
    }.awaitAll().filterNotNull()
}
