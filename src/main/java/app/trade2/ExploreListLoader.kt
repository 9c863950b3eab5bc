/*
 * Runs FeedSelector for the given explore state and market on the Default dispatcher, off the
 * caller's thread.
 */
package app.trade2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ExploreListLoader(
    private val source: ExploreState,
    private val market: MarketViewModel,
) {
    suspend fun run() =
        withContext(Dispatchers.Default) {
            FeedSelector(source, market).run()
        }
}
