/*
 * Calls tracker.loadPrices twice: 2.5 seconds after invoke starts, then again 6 seconds later.
 */
package app.trade2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedPriceReloads(private val tracker: CoinViewModel) :
    SuspendAction {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(2500)
        tracker.loadPrices()
        delay(6000)
        tracker.loadPrices()
    }

}
