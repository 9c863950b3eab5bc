/*
 * Builds the market feed rows for one explore tab. invoke starts per-chain loads in the given
 * scope and awaits them. It then publishes either the per-chain groups (on the all-chains trending
 * path) or the failed chains into repository.state, and merges the rows. loadChain and the EVM
 * loads write failures into one shared set.
 */
package app.trade2

import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.Repository
import app.metrics.Dimension
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeout

/** Feed load: fetches the chains in parallel (each EVM chain on its own when "all" is
 *  selected), publishes the trending groups or the failed chains to the state, and
 *  returns an interleaved list sorted for the tab. Throws if nothing loaded. */
class FeedLoader (
    private val feedSort: ExploreTab,
    private val chain: String,
    private val includeAll: Boolean,
    private val repository: MarketViewModel,
    private val refresh: Boolean) {

    suspend operator fun invoke(scope: CoroutineScope): List<MarketRow> {
        // New and Movers have their own source names; every other tab, Gainers included, loads the
        // trending source.
        val source = when (feedSort) { ExploreTab.New -> "new"; ExploreTab.Movers -> "movers"; else -> "trending" }
        val metric = Dimension.metricFor(feedSort)
        // Synchronized because concurrent async loads may add failed chain names at the same time.
        val fails = Collections.synchronizedSet(HashSet<String>())
        if (chain == "all" && includeAll && feedSort == ExploreTab.Trending) {
            val solanaJob = scope.async { solanaTrends(repository, source, metric) }
            val evmJobs = Repository.EVM_CHAINS.map { it to scope.async { TrendListLoader(repository, it, source, metric) } }
            val groups = (listOf("solana" to solanaJob.await()) + evmJobs.map { (c, d) -> c to d.await() }).toMap()
            if (groups.values.any { it.isNotEmpty() }) {
                repository.state.update { s -> s.copy(groups = groups) }
                val lists = groups.values.toList(); val out = ArrayList<MarketRow>()
                var i = 0
                // Round-robin: takes row i of each list in turn and stops at 60 rows or when every
                // list is exhausted. Lists of sizes 2 and 1 give a0, b0, a1. One round can pass
                // 60, hence take(60).
                while (out.size < 60 && lists.isNotEmpty()) { if (lists.none { i < it.size }) break; lists.forEach { g -> g.getOrNull(i)?.let { out.add(it) } }; i++ }
                return out.take(60)
            }
            // Reached when every chain returned an empty list.
            throw IllegalStateException("no data")
        }
        val solAsync = if (chain == "solana" || chain == "all") scope.async { loadChain(fails, "solana") { solListLoader(repository, source, metric) } } else null
        // EVM chains load only when includeAll is set and the chain is not solana; "all" starts
        // one job per EVM chain.
        val evmAsyncs = (if (chain != "solana" && includeAll) (if (chain == "all") Repository.EVM_CHAINS.map { scope.async { repository.cachedListLoader(it, source, metric, fails) } } else listOf(scope.async { repository.cachedListLoader(chain, source, metric, fails) })) else emptyList())
        val sol = solAsync?.await(); val evmGroups = evmAsyncs.map { it.await() }
        val groups = (if (sol != null) listOf(sol) else emptyList()) + evmGroups.filterNotNull()
        // Failed chains are published only on a refresh.
        if (refresh) repository.state.update { s -> s.copy(failed = fails.toSet()) }
        // All-empty results with no recorded failure do not throw, so an empty list comes back.
        if (groups.isEmpty() || (groups.none { it.isNotEmpty() } && fails.isNotEmpty())) throw IllegalStateException("no data: $fails")
        val interleaved = ArrayList<MarketRow>(); val evmLists = evmGroups.filterNotNull(); var i = 0
        while (evmLists.isNotEmpty()) { if (evmLists.none { i < it.size }) break; evmLists.forEach { g -> g.getOrNull(i)?.let { interleaved.add(it) } }; i++ }
        // Solana rows alone are used as they are; with EVM jobs they are merged through
        // repository.interleave.
        val base = when { sol == null -> interleaved; evmAsyncs.isNotEmpty() -> repository.interleave(sol, interleaved); else -> sol }
        val sorted = when (feedSort) {
            // Newest first; rows without createdAtSec sort last.
            ExploreTab.New -> base.sortedWith { a, b -> compareValuesBy(b, a) { it.createdAtSec ?: Long.MIN_VALUE } }
            ExploreTab.Gainers -> base.sortedByDescending { it.ch24h ?: Double.NEGATIVE_INFINITY }
            // Largest absolute metric value first, whatever its sign.
            ExploreTab.Movers -> base.sortedBy { -kotlin.math.abs(Dimension.metricValue(it, metric)) }
            else -> base
        }
        return sorted.take(60)
    }

    companion object {
        /** Runs [block] with a 9s timeout; on a failure other than cancellation, records [chain] in [set] and returns null. */
        suspend fun loadChain(set: MutableSet<String>, chain: String, block: suspend () -> List<MarketRow>): List<MarketRow>? {
            val r = runCatching { withTimeout(9000) { block() } }
            // Timeouts count as chain failures, but other cancellations are rethrown so the
            // caller's cancellation still propagates.
            r.exceptionOrNull()?.let { if (it is CancellationException && it !is TimeoutCancellationException) throw it; set.add(chain) }
            return r.getOrNull()
        }
    }
}
