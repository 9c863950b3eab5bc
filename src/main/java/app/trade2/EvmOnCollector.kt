package app.trade2

import kotlinx.coroutines.flow.update

// The EVM switch (FlagCollector's job): the EVM card is kept only while it is on; then the
// wallet is synced.
internal suspend fun TradeViewModel.collectEvmOn() {
    repo.evmOn.collect { on ->
        uiState.update { it.copy(evmOn = on, evm = if (on) it.evm else null) }
        refresh()
    }
}
