/*
 * Returns at once if items is non-null; otherwise polls live coins into result every 20 seconds
 * until cancelled.
 */
package app.market2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun refreshListRoutine(items: List<*>?, result: MutableState<List<*>?>) {
    while (true) {
        if (items != null) return
        result.value = SiteApi.fetchLiveCoins()
        delay(20_000)
    }
}
