/*
 * Exposes shared wallet state and starts five background loops at creation, all in viewModelScope,
 * so they are cancelled when the ViewModel is cleared.
 */
package app.trade2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import `fun`.beldara.app.data.Repository
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TradeViewModel(val repo: Repository) : ViewModel() {
    /**
     * uiState is MarketConstants.stateFlow itself, and state exposes the same flow read-only.
     */
    val uiState = MarketConstants.stateFlow
    val state: StateFlow<WalletState> = uiState
    val tradeSource = PortfolioSync(repo)

    suspend fun sendMessage(s: String) {
        tradeSource.refreshWallet(s)
    }

    suspend fun refresh() {
        tradeSource.loadChainCard()
    }

    init {
        viewModelScope.launch { watchAuth() }
        viewModelScope.launch { collectAddress() }
        viewModelScope.launch { collectEvmOn() }
        viewModelScope.launch { tokenSyncLoop() }
        viewModelScope.launch { slowPollLoop() }
    }

}
