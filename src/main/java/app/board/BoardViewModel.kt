/*
 * Holds one board's state: the selected chain and tab, a cache of row lists keyed by stateKey, and
 * an error flag. At start it applies any pending tab once, then follows the repository's EVM flag
 * and forces the chain back to solana when that flag turns off. updateChain and removeEntry change
 * the state and then call restartRefresh. restartRefresh replaces any running loop with a new one
 * that calls loadPrices every 4 seconds on solana and every 20 seconds on other chains.
 */
package app.board

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.entry.Errors
import app.market.FeatureFlags
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Seeds
import `fun`.beldara.app.data.toRow
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException

class BoardViewModel(private val repository: Repository) : ViewModel() {
    val state = MutableStateFlow(PairsState("solana", 0, emptyMap(), listOf("solana"), false))
    /**
     * Only one refresh loop runs at a time, because restartRefresh cancels this job before it
     * starts the next one.
     */
    private var refreshJob: Job? = null

    init {
        Errors.pendingTab?.let { tab ->
            state.update { it.copy(chain = "solana", tab = tab.toInt()) }
            // Cleared after use, so a later instance does not apply the same tab again.
            Errors.pendingTab = null
        }
        viewModelScope.launch {
            // The chain chips follow the EVM flag (ChainFilterCollector also restarts the refresh).
            val chains = ChainFilterCollector(this@BoardViewModel)
            repository.evmOn.collect { evmEnabled ->
                chains.emit(evmEnabled)
                // Goes through updateChain, so the tab is kept and the refresh loop restarts.
                if (!evmEnabled && state.value.chain != "solana") updateChain(chain = "solana")
            }
        }
    }

    suspend fun loadPrices() {
        val current = state.value
        // The key is taken before the suspending load, so rows are stored under the chain and tab
        // that were asked for, even if the selection changes while the load runs.
        val key = stateKey(current)
        runCatching {
            withTimeout(15_000L) {
                when {
                    // Any non-solana chain uses the EVM list, whatever the tab.
                    current.chain != "solana" ->
                        repository.evmList(current.chain, "new", "1h")
                            .map { it.toRow() }
                            .sortedWith(SortComparator(5))
                    current.tab == 0 -> repository.p2.pumpList("new").map { it.toRow() }
                    current.tab == 1 ->
                        repository.pumpCurve().sortedWith(SortComparator(4)).map { it.toRow() }
                    else -> repository.p2.pumpList("graduated").map { it.toRow() }
                }
            }
        }.onSuccess { rows ->
            Seeds.put(rows)
            // Adds or replaces only this key's list and keeps the cached lists of other chains and
            // tabs.
            state.update { it.copy(lists = it.lists + (key to rows), error = false) }
        }.onFailure { cause ->
            if (cause is CancellationException &&
                cause !is TimeoutCancellationException) throw cause
            state.update {
                it.copy(
                    lists = if (key in it.lists) it.lists else it.lists + (key to emptyList()),
                    error = true,
                )
            }
        }
    }

    fun restartRefresh() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            var firstPass = true
            while (isActive) {
                // The first pass always loads; later passes only while auto-refresh is on.
                if (firstPass || FeatureFlags.autoRefresh.value) loadPrices()
                firstPass = false
                val intervalMs = if (state.value.chain == "solana") 4_000L else 20_000L
                delay(intervalMs)
            }
        }
    }

    fun removeEntry() {
        state.update {
            val key = stateKey(it)
            // Removing the cached list makes the restarted loop load this key again on its first
            // pass.
            it.copy(lists = it.lists - key, error = false)
        }
        restartRefresh()
    }

    fun updateChain(chain: String? = null, tab: Int? = null) {
        state.update {
            val nextChain = chain ?: it.chain
            val nextTab = when {
                // A non-solana chain always resets the tab to 0. For example, updateChain(chain =
                // "x", tab = 2) gives tab 0, and updateChain(tab = 1) keeps the current chain.
                chain != null && chain != "solana" -> 0
                tab != null -> tab
                else -> it.tab
            }
            it.copy(chain = nextChain, tab = nextTab)
        }
        restartRefresh()
    }

    companion object {
        /**
         * For example, chain solana with tab 1 gives the key "solana:1".
         */
        fun stateKey(current: PairsState): String =
            "${current.chain}:${current.tab}"
    }
}
