package app.trade2

import app.market.ChainRegistry
import `fun`.beldara.app.core.MarketRow

/**
 * Explore screen snapshot. Lists are keyed by listKey, and updates go through compareAndSet loops
 * in StateCollector.
 */
data class ExploreState(
    val chain: String,
    val tab: ExploreTab,
    val evmOn: Boolean,
    val query: String,
    val lists: Map<String, List<MarketRow>>,
    val groups: Map<String, List<MarketRow>>,
    val natives: List<TradeRow>,
    val sparks: Map<String, List<Double>>,
    val refreshing: Boolean,
    val error: Boolean,
    val failed: Set<String>,
    val search: List<MarketRow>?,
    val searching: Boolean,
) {
    fun supportedChains(): List<String> {
        var list: List<String> = listOf("all", "solana")
        if (evmOn) {
            // With EVM on, every candidate, including "all" and "solana", must pass
            // ChainRegistry.isSupported.
            list = listOf("all", "solana", "base", "bsc", "eth", "robinhood").filter { ChainRegistry.isSupported(it) }
        }
        return list
    }

    fun listKey(t: ExploreTab): String {
        // Watchlist shares one key across every chain. Other tabs key by chain, tab name and
        // dimension.
        return if (t == ExploreTab.Watchlist) "watch" else chain + ":" + t.name + ":" + Dimension.keyOf(
            t
        )
    }

    fun isEvmSearch(): Boolean {
        return chain == "all" && evmOn && query.isBlank()
    }
}
