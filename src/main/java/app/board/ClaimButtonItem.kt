/*
 * Shows a slide button for claiming fees, with its label and enabled state taken from the fee
 * total and the shared pending action.
 */
package app.board

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.SlideButton
import `fun`.beldara.app.data.XAccount
import java.util.Locale

class ClaimButtonItem(
  private val fees: XAccount.Fees,
  private val actions: WalletViewModel,
  private val uiState: MutableState<FeesState>,
) {
  @Composable
  fun LazyItemScope.Content() {
    val total = fees.total
    // Totals below 0.00001 count as nothing to claim: 0.000005 gives the fallback label and a
    // disabled button. Locale.US keeps a dot as the decimal separator.
    val label = if (total >= 0.00001) "Slide to claim %.6f SOL".format(Locale.US, total)
      else "Nothing to claim yet"
    SlideButton(
      label = label,
      modifier = Modifier.fillMaxWidth(),
      enabled = total >= 0.00001 && uiState.value.pending == null,
      busy = uiState.value.pending == "claim",
      busyText = "Claiming\u2026",
      onConfirm = remember(actions) { WalletAction(actions, 3) as () -> Unit },
    )
  }
}
