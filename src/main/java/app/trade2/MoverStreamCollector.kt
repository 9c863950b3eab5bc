package app.trade2

import app.state.MoverStore
import kotlinx.coroutines.CoroutineScope

internal class MoverStreamCollector(private val holder: TradeViewModel) : SuspendAction {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val movers = MoverStore.movers
        // Suspends while MoverStore.movers emits, forwarding each value to SearchQueryCollector.
        movers.collect(SearchQueryCollector(holder))
    }
}
