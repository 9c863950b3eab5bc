package app.trade2

import app.auth.flows.AuthStore

// Each new active wallet rebuilds the wallet state (SearchQueryCollector's job), then loads it.
internal suspend fun TradeViewModel.collectAddress() {
    AuthStore.activeAddress.collect { address ->
        PortfolioSync.selectWallet(address)
        address?.let { sendMessage(it) }
    }
}
