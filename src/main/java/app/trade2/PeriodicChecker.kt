package app.trade2

import app.market.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PeriodicChecker(
    private val monitor: HomeViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Runs until cancelled; loads only while the flag is on
        while (true) {
            if (FeatureFlags.enabled.value) {
                monitor.loadPumpCurve()
            }
            // The delay also runs while the flag is off, so re-enabling takes effect within 20 s.
            delay(20000L)
        }
    }
}
