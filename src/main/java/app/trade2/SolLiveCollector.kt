/*
 * Feeds every value of the repository's solLive flow to a TrendingEmitter built with the home view
 * model and 0.
 */
package app.trade2

import kotlinx.coroutines.CoroutineScope

internal class SolLiveCollector(private val holder: HomeViewModel) : SuspendAction {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val flow = holder.repository.solLive
        flow.collect(TrendingEmitter(holder, 0))
    }
}
