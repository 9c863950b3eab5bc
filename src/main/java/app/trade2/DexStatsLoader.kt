package app.trade2

import app.market.ChainRegistry

/** Loads DEX stats for an EVM pair and stores them in the UI state when present. */
private suspend fun CoinViewModel.dexStatsLoader(chain:String, pair:String) {
    val dexId = ChainRegistry.findChain(chain).dexId
    // A null stats result leaves the existing dexStats in state unchanged.
    repository.dexStats(dexId, pair)?.let { s ->
        updateState { it.copy(dexStats = s) }
    }
}
