/*
 * Suspend callback that waits out a fixed delay and then writes true into a shared state;
 * cancelling it during the wait leaves the flag unchanged.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

// Sets the flag once 25 seconds have passed
class DelayedFlagSetter(
    private val flag: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(25000L)
        flag.value = true
    }
}
