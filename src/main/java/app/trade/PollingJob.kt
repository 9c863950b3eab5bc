/*
 * Waits for one frame to fix a start time, then runs a per-frame callback on every frame until the
 * shared float reaches 3.4.
 */
package app.trade

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope

class PollingJob(private val state: MutableFloatState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val t0 = withFrameNanos { it }
        while (state.floatValue < 3.4f) {
            withFrameNanos(ElapsedTimeReporter(t0, state))
        }
    }
}
