/*
 * Holds the explore screen's state in one MutableStateFlow of ExploreState and keeps it filled
 * from the repository. Construction seeds natives from the cache and launches separate
 * viewModelScope coroutines for pollNatives, pollLoop, collectWatch, trendingCollector and the EVM
 * flag. refresh() cancels any running fetch and paints cached rows when the tab has no list yet.
 * It then calls fetchAndCache, which loads the list under a 15-second timeout and merges it into
 * lists under the state's cache key. Tab, chain and entry changes all go through refresh(), while
 * queries of two or more characters start a cancellable search job.
 */
package app.trade2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.periodKey
import app.market.PerfLog
import app.market.TokenFilters
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Seeds
import `fun`.beldara.app.data.toRow
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class MarketViewModel(private val repo: Repository) : ViewModel() {

    private val _uiState = MutableStateFlow(
        ExploreState(
            chain = run {
                // A saved chain is restored only if it is "solana" or "all". Any other stored
                // value starts as "solana", even though setChain persists whatever string it gets.
                val c = Prefs.chain.value
                if (c == "solana" || c == "all") c else "solana"
            },
        )
    )
    /**
     * Read-only view that starts eagerly with the current state; map { it } passes each state
     * through unchanged.
     */
    val uiState: StateFlow<ExploreState> = _uiState
        .map { it }
        .stateIn(viewModelScope, SharingStarted.Eagerly, _uiState.value)

    /**
     * Internal accessors let helpers that receive this view model, such as ExploreListLoader and
     * ListRefresher, read and update the same state and repository.
     */
    internal val state: MutableStateFlow<ExploreState> get() = _uiState
    internal val repository: Repository get() = repo

    internal var pollJob: Job? = null
    private var fetchJob: Job? = null
    private var searchJob: Job? = null

    /**
     * Maps each cache key to the wall-clock millis of its last successful fetch.
     */
    internal val lastFetchTimes = ConcurrentHashMap<String, Long>()
    internal val pendingSearches = ConcurrentHashMap<String, Long>()

    init {
        viewModelScope.launch {
            pollNatives()
        }
        // Seed natives immediately from the repository cache
        _uiState.update { it.copy(natives = repo.cachedNatives()) }
        viewModelScope.launch {
            pollLoop(this@MarketViewModel)
        }
        viewModelScope.launch {
            collectWatch()
        }
        viewModelScope.launch {
            trendingCollector()
        }
        // The EVM switch: the flag is fetched once here, and each value switches the chain list.
        viewModelScope.launch {
            // Runs to completion in this coroutine before evmCollectCoroutine starts.
            repo.evmFlag()
            evmCollectCoroutine(this@MarketViewModel)
        }
    }

    internal suspend fun fetchAndCache(
        forState: ExploreState
    ): Boolean {
        // The key comes from the state passed in, so rows land under the tab that was current when
        // the fetch began, even if the tab has changed since.
        val key = forState.cacheKey(forState.tab)
        val result = runCatching {
            withTimeout(15_000) { ExploreListLoader(forState, this@MarketViewModel).run() }
        }
        // An outside cancellation is rethrown so the job actually stops. A timeout is also a
        // CancellationException, but it falls through and is handled as an ordinary failure that
        // sets error.
        if (result.exceptionOrNull() is CancellationException && result.exceptionOrNull() !is TimeoutCancellationException) {
            throw result.exceptionOrNull()!!
        }
        result
            .onSuccess { rows ->
                // Only write + clear if content actually changed, preventing idle flicker
                val isIdentical = rows == _uiState.value.lists[key]
                if (!isIdentical) {
                    _uiState.update { s ->
                        s.copy(lists = s.lists + (key to rows), error = false)
                    }
                } else if (_uiState.value.error) {
                    _uiState.update { s ->
                        s.copy(error = false)
                    }
                }
                // Record the fetch time, even if identical
                lastFetchTimes[key] = System.currentTimeMillis()
                // Failures in seeding or logging are swallowed so they cannot turn a successful
                // fetch into a failure.
                runCatching { 
                    Seeds.put(rows)
                    PerfLog.logOnce("explore_first_content", "")
                }
                // Launched separately, so fetchAndCache returns without waiting for the follow-up
                // refresh of these rows.
                viewModelScope.launch { ListRefresher(rows, this@MarketViewModel).run() }
            }
            .onFailure {
                _uiState.update { s ->
                    // Only add an empty list if we don't have an existing list entry to show
                    val nextLists = if (s.lists[key] == null) {
                        s.lists + (key to emptyList())
                    } else s.lists

                    s.copy(
                        lists = nextLists,
                        error = true
                    )
                }
            }
        return result.isSuccess
    }

    /**
     * Alternates sol[i] then evm[i], skipping whichever is missing, and never exceeds 60 rows. For
     * example, 40 solana and 10 evm rows give 50 rows: 20 alternating, then the remaining 30
     * solana.
     */
    internal fun interleave(sol: List<MarketRow>, evm: List<MarketRow>): List<MarketRow> =
        buildList {
            var i = 0
            while (size < 60 && (i < sol.size || i < evm.size)) {
                sol.getOrNull(i)?.let(::add)
                evm.getOrNull(i)?.let(::add)
                i++
            }
        }

    fun refresh() {
        // Cancelling the previous fetch makes its fetchAndCache rethrow, so a stale result never
        // writes state.
        fetchJob?.cancel()

        val initialState = _uiState.value
        val key = initialState.cacheKey(initialState.tab)

        // Cold start: paint from the cached lists when nothing is shown for this tab yet.
        if (initialState.tab != ExploreTab.Watchlist && _uiState.value.lists[key] == null) {
            // Tab ordinal 1 reads the "new" feed, ordinal 3 reads "movers", and every other tab
            // reads "trending".
            val feed = when (initialState.tab.ordinal) {
                1 -> "new"
                3 -> "movers"
                else -> "trending"
            }
            val period = initialState.tab.periodKey()
            val sources = buildList<List<MarketRow>> {
                if (initialState.chain == "solana" || initialState.chain == "all") {
                    repo.cachedList("solana.$feed.$period")?.let { raw ->
                        val rows = raw.map { it.toRow() }
                        // If no cached solana row passes the filter, the unfiltered rows are shown
                        // instead of an empty list.
                        val eligible = rows.filter(TokenFilters::isEligible)
                        add(eligible.ifEmpty { rows })
                    }
                }
                if (initialState.chain != "solana" && initialState.evmOn) {
                    // With "all", the combined "evm" cache is read; otherwise the chain name is
                    // used. EVM keys carry no period, unlike the solana key.
                    val evmKey = if (initialState.chain == "all") "evm" else initialState.chain
                    repo.cachedList("$evmKey.$feed")?.let { raw ->
                        add(raw.map { it.toRow() })
                    }
                }
            }
            // Per-chain groups are painted only for "all" with EVM on, on the Trending tab, when
            // no groups exist yet. Chains without a cached list are dropped.
            if (initialState.chain == "all" && initialState.evmOn &&
                initialState.tab == ExploreTab.Trending && _uiState.value.groups.isEmpty()
            ) {
                val solana = repo.cachedList("solana.$feed.$period")
                val byChain = (listOf("solana" to solana) +
                    Repository.EVM_CHAINS.map { chain -> chain to repo.cachedList("$chain.$feed") })
                    .mapNotNull { (chain, tokens) ->
                        tokens?.let { list -> chain to list.map { it.toRow() } }
                    }
                    .toMap()
                if (byChain.isNotEmpty()) {
                    _uiState.update { it.copy(groups = byChain) }
                }
            }
            if (sources.isNotEmpty()) {
                // When the chain is "all", both the solana and the EVM cache can be present, and
                // their rows are interleaved.
                val rows = if (sources.size == 1) sources[0] else interleave(sources[0], sources[1])
                _uiState.update { s ->
                    val sparks = rows.take(12).mapNotNull { row ->
                        repo.sparkCached(row.key)?.let { row.key to it }
                    }
                    s.copy(lists = s.lists + (key to rows.take(60)), sparks = s.sparks + sparks)
                }
            }
        }

        // Reads the state again, so the fetch sees any cached rows and groups just painted.
        fetchJob = viewModelScope.launch {
            fetchAndCache(_uiState.value)
        }
    }

    /** Force a fresh pull for the current entry. */
    fun clearCurrentEntry() {
        _uiState.update { s ->
            val key = s.cacheKey(s.tab)
            // Removing the entry sends refresh() down the cold-start path, and failed is reset as
            // well.
            s.copy(lists = s.lists - key, error = false, failed = emptySet())
        }
        refresh()
    }

    /** Sparklines for the top rows of a fetched list; series of fewer than three points are skipped. */
    internal suspend fun loadSparks(rows: List<MarketRow>) {
        for (row in rows.take(12)) {
            // A failed call becomes an empty series, which the size check then skips.
            val c = runCatching { repo.spark(row.key) }.getOrDefault(emptyList())
            if (c.size >= 3) _uiState.update { it.copy(sparks = it.sparks + (row.key to c)) }
        }
    }

    /** Switches the explore tab (the pager's page) and loads its list. */
    fun setSort(tab: ExploreTab) {
        // Re-selecting the current tab does nothing, so no refetch happens.
        if (_uiState.value.tab == tab) return
        _uiState.update { it.copy(tab = tab) }
        refresh()
    }

    fun clearQuery() = setQuery("")

    fun setChain(c: String) {
        Prefs.setChain(c)
        _uiState.update { it.copy(chain = c) }
        refresh()
    }

    fun setQuery(q: String) {
        // The raw query is stored for display. The search term drops surrounding spaces and a
        // leading "$", so "$ab" searches "ab" while "a" clears results.
        _uiState.update { it.copy(query = q) }
        searchJob?.cancel()
        val term = q.trim().removePrefix("$")
        if (term.length < 2) {
            _uiState.update { it.copy(search = null, searching = false) }
            return
        }
        searchJob = viewModelScope.launch {
            searchTokensTask(term)
        }
    }
}
