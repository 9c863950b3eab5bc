/*
 * Acts as a suspend callable that waits four seconds and then clears the message in the view
 * model's ui state, if the notice state currently holds one.
 */
package app.board

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class ClearNoticeAfterDelay(
    private val viewModel: WalletViewModel,
    private val noticeState: MutableState<FeesState>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no message, it returns at once and skips the delay.
        if (noticeState.value.msg == null) {
            return
        }
        delay(4_000)
        viewModel.uiState.update { state -> state.copy(msg = null) }
    }
}
