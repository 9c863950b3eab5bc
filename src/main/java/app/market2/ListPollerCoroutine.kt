/*
 * Polls a room's messages into target every 3 seconds until cancelled.
 */
package app.market2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun listPollerCoroutine(items: List<*>?, key: String, target: MutableState<Any?>) {
    // A non-null list means no polling is started.
    if (items != null) return
    while (true) {
        // A null fetch leaves the previous value in place.
        SiteApi.fetchRoomMessages(key)?.let { target.value = it }
        delay(3_000)
    }
}
