package app.board

import `fun`.beldara.app.data.CallsResp
import app.pages.CallsViewModel
import kotlinx.coroutines.delay

class CallsTimeoutFallback(private val state: CallsViewModel) {
  // If no calls have arrived after 18 s, fall back to an empty response.
  suspend fun run() {
    delay(18_000)
    // Only replaces a still-missing response, so calls that arrived in time are kept.
    if (state.watchFlow.value.calls == null) {
      state.watchFlow.value = state.watchFlow.value.copy(calls = CallsResp())
    }
  }
}
