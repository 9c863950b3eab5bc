/*
 * Calls PaySol.refreshFlag once each time the job is invoked.
 */
package app.trade

import `fun`.beldara.app.data.PaySol
import kotlinx.coroutines.CoroutineScope

class SolRefreshJob : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        PaySol.refreshFlag()
    }
}
