/*
 * Collects the Prefs.winMovers flow through a CollectAdapter that wraps a fresh object reference
 * and a TrendingEmitter built with the home view model and 1.
 */
package app.trade2

import app.flow.CollectAdapter
import `fun`.beldara.app.data.Prefs
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal class WinMoversCollector(private val holder: HomeViewModel) : SuspendAction {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val flow = Prefs.winMovers
        val ref = Ref.ObjectRef<Any?>()
        val tracking = TrendingEmitter(holder, 1)
        val col = CollectAdapter(ref, 1, tracking)
        flow.collect(col)
        return Unit
    }
}
