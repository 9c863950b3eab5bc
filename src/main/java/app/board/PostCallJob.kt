package app.board

import androidx.compose.runtime.MutableState
import app.analytics.Analytics
import `fun`.beldara.app.data.XAccount
import kotlinx.coroutines.CoroutineScope

/**
 * Posts a call for the entered coin address and reason, then clears the posting flag
 * and either runs the callbacks or shows the error message.
 */
class PostCallJob(
  private val coinAddress: MutableState<String>,
  private val reason: MutableState<String>,
  private val onPost: () -> Unit,
  private val onClose: () -> Unit,
  private val posting: MutableState<Boolean>,
  private val error: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Any throwable from the post lands in onFailure. Both paths clear the posting flag, so the
    // slide button enables again.
    runCatching { XAccount.postCall(coinAddress.value, reason.value) }
      .onSuccess {
        Analytics.success()
        posting.value = false
        // onPost runs before onClose.
        onPost()
        onClose()
      }
      .onFailure { t ->
        Analytics.failure()
        posting.value = false
        // A null message clears the error, so no error text is shown.
        error.value = t.message
      }
  }
}
