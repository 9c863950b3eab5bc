/*
 * If trades are still null after fifteen seconds, applies StateReducer(21) and launches a
 * DelayedErrorCheck in the view model scope.
 */
package app.trade2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun CoinViewModel.startAfterDelay() {
    delay(15_000)
    if (uiState.value.trades == null) {
        updateState(StateReducer(21))
        viewModelScope.launch { DelayedErrorCheck(this@startAfterDelay).run() }
    }
}
