/*
 * Flow collector whose kind number decides how a MarketViewModel reacts to each emitted value.
 * Kind 0 applies an EVM toggle to the chain. Kind 2 stores Solana trending or mover lists, and the
 * other kinds trigger tab-specific refreshes. State writes use compare-and-set loops, so
 * concurrent updates are retried instead of lost.
 */
package app.trade2

import app.market.TokenFilters
import app.metrics.Dimension
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.TrendToken
import `fun`.beldara.app.data.toRow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class StateCollector<T>(
    val vm: MarketViewModel,
    val kind: Int,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (this.kind) {
            0 -> {
                // Kind 0 expects a Boolean; any other value type throws a ClassCastException.
                val enabled = value as Boolean
                val stateFlow: MutableStateFlow<ExploreState> = vm.state
                var current: ExploreState
                var next: ExploreState
                do {
                    current = stateFlow.value
                    // When enabled, the saved chain preference is restored. When disabled, all or
                    // solana is kept, and any EVM chain falls back to solana.
                    val chain = if (enabled) {
                        Prefs.chain.value as String
                    } else {
                        current.chain.takeIf { it == "all" || it == "solana" } ?: "solana"
                    }
                    next = current.copy(chain = chain, evmOn = enabled)
                } while (!stateFlow.compareAndSet(current, next))
                vm.refresh()
            }
            1 -> {
                // Kind 1 refreshes only while the watchlist tab is showing.
                if (vm.state.value.tab == ExploreTab.Watchlist) {
                    vm.refresh()
                }
            }
            2 -> {
                val map = value as Map<String, List<TrendToken>>
                val snapshot = vm.state.value
                // The value is used only on the solana chain with the Trending or Movers tab; any
                // other selection ignores it.
                if (snapshot.chain == "solana") {
                    val tab = snapshot.tab
                    if (tab == ExploreTab.Trending || tab == ExploreTab.Movers) {
                        val section = if (tab == ExploreTab.Movers) "movers" else "trending"
                        val dimension = Dimension.keyOf(tab)
                        // Looks up keys such as trending.<dimension> or movers.<dimension>.
                        val tokens = map["$section.$dimension"]
                        if (tokens != null) {
                            val rows = tokens.map { it.toRow() }
                            val eligible = rows.filter { TokenFilters.isEligible(it) }
                            // Fall back to all rows when none pass the filter
                            val candidates = if (eligible.isNotEmpty()) eligible else rows
                            // Only movers are re-sorted; trending keeps its incoming order, and at
                            // most 60 rows are stored.
                            val sorted = if (section == "movers") candidates.sortedWith(MarketRowComparator(dimension, 0)) else candidates
                            val collection = sorted.take(60)
                            // An empty result leaves the cached list untouched.
                            if (!collection.isEmpty()) {
                                val stateFlow: MutableStateFlow<ExploreState> = vm.state
                                val key = snapshot.cacheKey(tab)
                                var cur: ExploreState
                                var nxt: ExploreState
                                do {
                                    cur = stateFlow.value
                                    // Only this tab's entry is replaced, and the other cached
                                    // lists are kept.
                                    nxt = cur.copy(lists = cur.lists + (key to collection))
                                } while (!stateFlow.compareAndSet(cur, nxt))
                            }
                        }
                    }
                }
            }
            else -> {
                // Any other kind refreshes only while Trending or Movers is showing.
                if (vm.state.value.tab == ExploreTab.Trending || vm.state.value.tab == ExploreTab.Movers) {
                    vm.refresh()
                }
            }
        }
    }
}
