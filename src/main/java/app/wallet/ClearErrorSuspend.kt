/*
 * Waits 2.6 seconds, then clears a non-null message; null messages return immediately.
 */
package app.wallet

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun clearErrorSuspend(
    messageState: MutableState<String?>
) {
    if (messageState.value != null) {
        delay(2_600L)
        messageState.value = null
    }
}
