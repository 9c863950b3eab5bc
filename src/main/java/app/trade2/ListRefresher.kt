/*
 * Loads spark data for the given market rows inside a child coroutine scope.
 */
package app.trade2

import `fun`.beldara.app.core.MarketRow
import kotlinx.coroutines.coroutineScope

internal class ListRefresher(
    private val items: List<MarketRow>,
    private val market: MarketViewModel,
) {
    suspend fun run() {
        coroutineScope {
            market.loadSparks(items)
        }
    }
}
