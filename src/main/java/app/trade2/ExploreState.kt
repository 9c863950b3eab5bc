/*
 * Immutable explore-screen state: the selected chain and tab, the query, cached market lists,
 * sparklines, and refresh and search flags. Its helpers work out which chains can be picked and
 * build the cache keys that list writers and readers share.
 */
package app.trade2

import app.market.ChainRegistry
import app.metrics.Dimension
import `fun`.beldara.app.data.NativePx
import `fun`.beldara.app.core.MarketRow

data class ExploreState(
    val chain: String,
    val tab: ExploreTab = ExploreTab.Trending,
    val evmOn: Boolean = false,
    val query: String = "",
    val lists: Map<String, List<MarketRow>> = emptyMap(),
    val groups: Map<String, List<MarketRow>> = emptyMap(),
    val natives: List<NativePx> = emptyList(),
    val sparks: Map<String, List<Double>> = emptyMap(),
    val refreshing: Boolean = false,
    val error: Boolean = false,
    val failed: Set<String> = emptySet(),
    val search: List<MarketRow>? = null,
    val searching: Boolean = false,
) {
    /**
     * Without evmOn only all and solana are offered. With evmOn the EVM chains are added, and
     * every entry, all and solana included, must pass ChainRegistry.isSupported.
     */
    fun supportedChains(): List<String> {
        var list: List<String> = listOf("all", "solana")
        if (evmOn) {
            list = listOf("all", "solana", "base", "bsc", "eth", "robinhood").filter { ChainRegistry.isSupported(it) }
        }
        return list
    }

    fun cacheKey(t: ExploreTab): String {
        // One watchlist key is shared across chains. Every other tab's key joins chain, tab name
        // and dimension, such as solana:Movers: followed by the dimension key.
        return if (t == ExploreTab.Watchlist) "watch" else chain + ":" + t.name + ":" + Dimension.keyOf(
            t
        )
    }

    fun isEvmSearch(): Boolean {
        return chain == "all" && evmOn && query.isBlank()
    }
}
