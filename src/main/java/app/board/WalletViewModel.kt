/*
 * Holds fee state in a flow that helper coroutines write through uiState while state exposes it
 * read-only. Construction starts a load and a collector in viewModelScope, and both are cancelled
 * when the model is cleared.
 */
package app.board

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import `fun`.beldara.app.data.Repository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WalletViewModel(val repo: Repository) : ViewModel() {

    val uiState: MutableStateFlow<FeesState> =
        MutableStateFlow(FeesState(null, null, null, null, null, false, emptyList()))
    val state: StateFlow<FeesState> = uiState
    fun refresh(): Job {
        return viewModelScope.launch { loadWalletState() }
    }

    /**
     * Launches block through submitTransfer in viewModelScope, and the returned Job lets the
     * caller cancel it.
     */
    fun runWithLoading(action: String, errId: String, block: suspend () -> Unit): Job {
        return viewModelScope.launch { submitTransfer(action, errId, block) }
    }

    init {
        refresh()
        viewModelScope.launch(block = CollectMeFlow(this@WalletViewModel))
    }
}
