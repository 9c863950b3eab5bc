/*
 * Polls calls every 15 seconds: the first pass always fetches, later passes only while polling is
 * enabled, and each result replaces the calls in state.
 */
package app.pages

import app.market.FeatureFlags
import `fun`.beldara.app.data.CallsResp
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

internal suspend fun CallsViewModel.callsPoller() {
  var first = true
  while (true) {
    if (first || FeatureFlags.pollingEnabled.value) {
      first = false
      try {
        val calls = withTimeout(15000L) { fetchCalls() }
        state.value = state.value.copy(calls = calls)
      } catch (e: Throwable) {
        // Timeouts are caught here, but any other cancellation is rethrown so the loop stops.
        if (e is CancellationException && e !is TimeoutCancellationException) throw e
        if (state.value.calls == null) {
          state.value = state.value.copy(calls = CallsResp())
        }
      }
    }
    delay(15000L)
  }
}
