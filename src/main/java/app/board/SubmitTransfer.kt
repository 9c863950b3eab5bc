package app.board

import app.analytics.Analytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

/** Run a backend action, surface the outcome to the user, then refresh after a success. */
    internal suspend fun WalletViewModel.submitTransfer(label: String, doneMsg: String, block: suspend () -> Unit) {
        // Clearing msg first hides the previous outcome while this action runs.
        uiState.update { it.copy(pending = label, msg = null) }
        try { block() }
        catch (e: CancellationException) { throw e }
        catch (e: Throwable) { Analytics.failure(); uiState.update { it.copy(pending = null, msg = false to (e.message?.take(160) ?: "Something went wrong. Nothing was charged.")) }; return }
        Analytics.success(); uiState.update { it.copy(pending = null, msg = true to doneMsg) }
        refresh()
    }
