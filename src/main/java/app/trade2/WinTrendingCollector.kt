package app.trade2

import `fun`.beldara.app.data.Prefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop

class WinTrendingCollector(private val stateHolder: HomeViewModel) :
    SuspendAction {
    /**
     * Each later value goes to a TrendingEmitter built with 3.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Skip the current value and react only to later changes.
        Prefs.winTrending.drop(1).collect(TrendingEmitter(stateHolder, 3))
    }

}
