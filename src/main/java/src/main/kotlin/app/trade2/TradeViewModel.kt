package app.trade2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import `fun`.beldara.app.data.Repository
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TradeViewModel(val repo: Repository) : ViewModel() {
    val uiState = MarketConstants.stateFlow
    /**
     * The same flow as uiState, exposed read-only.
     */
    val state: StateFlow<TradeUiState> = uiState
    val tradeSource = PortfolioSync(repo)

    suspend fun sendMessage(s: String) {
        tradeSource.refreshWallet(s)
    }

    suspend fun refresh() {
        tradeSource.loadChainCard()
    }

    /**
     * Five loops start with the ViewModel and are cancelled along with viewModelScope when it is
     * cleared.
     */
    init {
        viewModelScope.launch { FeedCollector(this@TradeViewModel).run() }
        viewModelScope.launch { MoverStreamCollector(this@TradeViewModel).run() }
        viewModelScope.launch { EvmOnCollector(this@TradeViewModel).run() }
        viewModelScope.launch { TokenSyncLoop(this@TradeViewModel).run() }
        viewModelScope.launch { SlowPollLoop(this@TradeViewModel).run() }
    }

}
