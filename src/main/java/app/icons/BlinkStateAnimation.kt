/*
 * Sets the shared visibility flag to false, waits delayMillis, then sets it back to true, giving
 * one blink per call.
 */
package app.icons

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class BlinkStateAnimation(
    val delayMillis: Long,
    val visibleState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        visibleState.value = false
        // If the coroutine is cancelled during this wait, the flag stays false.
        delay(delayMillis)
        visibleState.value = true
    }
}
