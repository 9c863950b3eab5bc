/*
 * Renders the form for posting a call, reading and writing the shared address, reason, error and
 * posting states and handing them to PostCallJob on confirm. The job runs on the given scope, then
 * clears the posting flag and either calls onPost and onClose or stores the failure message, which
 * this form then shows.
 */
package app.board

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.neonColors
import app.ui.SlideButton
import app.ui.bodyStyle
import app.ui.input.showSelectableTile
import app.ui.titleStyle
import `fun`.beldara.app.data.XAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PostSheet(
  private val scope: CoroutineScope,
  private val onPost: () -> Unit,
  private val onClose: () -> Unit,
  private val me: MutableState<XAccount.Me?>,
  private val coinAddress: MutableState<String>,
  private val reason: MutableState<String>,
  private val error: MutableState<String?>,
  private val posting: MutableState<Boolean>,
) {
  @Composable
  fun ColumnScope.Content() {
    Text("Make a call", style = titleStyle(22.sp))
    Text(
      text = me.value?.let { "Posting as @" + it.handle + ". Your entry market cap is locked when you post." }
        ?: "Connect X first.",
      modifier = Modifier.padding(top = 4.dp),
      style = bodyStyle(13.5.sp, color = neonColors.muted),
    )
    showSelectableTile("Coin address", coinAddress.value, Modifier.padding(top = 16.dp), true) { coinAddress.value = it }
    showSelectableTile(
      "Why this coin? (optional)",
      reason.value,
      Modifier.padding(top = 12.dp),
      singleLine = false,
      minHeight = 90.dp,
      maxLength = 280,
    ) { reason.value = it }
    error.value?.let { msg ->
      Text(msg, Modifier.padding(top = 10.dp), style = bodyStyle(13.sp, color = neonColors.danger))
    }
    Spacer(Modifier.height(16.dp))
    // A 31-character address keeps the button disabled and a 44-character one enables it; a
    // missing account or a post in flight also disables it.
    SlideButton(
      label = "Slide to post call",
      modifier = Modifier.fillMaxWidth(),
      // A coin address is accepted at 32 to 44 characters.
      enabled = me.value != null && coinAddress.value.length in 32..<45 && !posting.value,
      busy = posting.value,
      busyText = "Posting\u2026",
      accent = "chat",
      onConfirm = remember(scope, onPost, onClose) {
        {
          // Set before launching so the button turns busy and disabled at once, which blocks a
          // second post while the job runs.
          posting.value = true
          // Clears the last failure so an old message is gone during the retry.
          error.value = null
          // The job reads the states when it runs, so this remembered lambda still posts the
          // current address and reason.
          scope.launch(block = PostCallJob(coinAddress, reason, onPost, onClose, posting, error))
        }
      },
    )
  }
}
