/*
 * Holds the leaderboard lists in a state flow that the screen observes, and launches PollLoop in
 * the view model scope at init. Each load fetches callers concurrently while coin rows load under
 * a 15-second timeout. Creator and coin rankings are derived from those rows, and trader rankings
 * from per-mint trades fetched afterwards. A list whose load fails keeps its previous value, and
 * the error flag marks lists that never loaded.
 */
package app.board

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import `fun`.beldara.app.data.Repository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class LeaderboardViewModel(val repo: Repository) : ViewModel() {
    /**
     * A null list here means it has never loaded, which the fallbacks and error checks below
     * depend on.
     */
    private val uiState_ = MutableStateFlow(BoardState())
    /** The lists as the screen reads them. */
    val uiState: StateFlow<BoardState> get() = uiState_

    init {
        viewModelScope.launch(block = PollLoop(this@LeaderboardViewModel))
    }

    suspend fun loadLeaderboard() = coroutineScope {
        val callersDeferred = async { LeadersWithTimeout(this@LeaderboardViewModel).load() }
        // A timeout counts as a failed load; any other cancellation is passed on
        val rows = runCatching { withTimeout(15000) { MfRowsLoader(this@LeaderboardViewModel)(this) } }
            .onFailure { if (it is CancellationException && it !is TimeoutCancellationException) throw it }
            .getOrNull()

        // Rows failed or timed out, so earlier creators, coins and traders are kept, and
        // never-loaded ones become empty.
        if (rows == null) {
            uiState_.update { it.copy(error = true,
                traders = it.traders ?: emptyList(),
                creators = it.creators ?: emptyList(),
                coins = it.coins ?: emptyList()) }
        } else {
            // Creators (aggregate by creator wallet, top 50)
            val creatorGroups = rows.groupBy { it.coin.creator }
            // Blank creator keys are dropped, and each creator gets its coin count, summed volume
            // and fees, and the mint of its highest-volume coin.
            val creatorsAll = creatorGroups.filterKeys { it.isNotBlank() }
                .map { (key, list) ->
                    CreatorStat(key, list.size, list.sumOf { it.volAllUsd }, list.sumOf { it.feesUsd }, list.maxBy { it.volAllUsd }.coin.mint) }
                .sortedWith(SortComparator(0)).take(50)
            // Coins (all, top 50)
            val coinsAll = rows.sortedWith(SortComparator(1)).take(50)

            uiState_.update { it.copy(creators = creatorsAll, coins = coinsAll, error = false) }

            // A failed price lookup gives 0.0, so every trader volume and pnl below comes out as
            // zero.
            val solUsd = rows.firstOrNull()?.solUsd ?: runCatching { repo.solUsd() }.getOrDefault(0.0)
            // Any error, including a timeout, yields null and falls through to the branch that
            // keeps previous traders.
            val traderDeferred = try { withTimeout(15000) { coroutineScope { RowsLoadCoroutine(rows, this@LeaderboardViewModel)(this) } } } catch (_: Throwable) { null }
            if (traderDeferred != null) {
                val agg = HashMap<String, DoubleArray>() // 0 vol,1 trades,2 pnl
                val best = HashMap<String, Pair<String, Double>>()
                for ((mint, trades) in traderDeferred) {
                    for (t in trades) {
                        // Raw amounts are divided by 1e9, so "2500000000" gives 2.5, and
                        // unparsable text counts as 0.
                        val sol = (t.solAmount.toDoubleOrNull() ?: 0.0) / 1e9
                        val a = agg.getOrPut(t.trader) { DoubleArray(3) }
                        a[0] += sol; a[1] += 1.0
                        // Buys subtract and sells add, so buying 2.5 and then selling 3.0 gives a
                        // pnl of 0.5 before USD conversion.
                        a[2] += if (t.side == "buy") -sol else sol
                        val b = best[t.trader]
                        // Keeps the mint of each trader's single largest trade.
                        if (b == null || b.second < sol) best[t.trader] = mint to sol
                    }
                }
                val traders = agg.map { (key, a) -> TraderStat(key, a[0] * solUsd, a[1].toInt(), a[2] * solUsd, best[key]?.first ?: "") }
                    .sortedWith(SortComparator(2)).take(50)
                uiState_.update { it.copy(traders = traders) }
            } else {
                // The error is raised only if traders never loaded before.
                uiState_.update { it.copy(traders = it.traders ?: emptyList(), error = it.traders == null) }
            }
        }

        val callers = callersDeferred.await()
        // A null caller result keeps earlier callers, and the error is set when none were ever
        // shown.
        uiState_.update { s ->
            s.copy(
                callers = callers ?: s.callers ?: emptyList(),
                error = s.error || (callers == null && s.callers.isNullOrEmpty())
            )
        }
    }

    suspend fun launchRefresh() {
        uiState_.update { it.copy(refreshing = true) }
        loadLeaderboard()
        uiState_.update { it.copy(refreshing = false) }
    }

    // After 33 s, lists that never loaded become empty and an error is flagged
    suspend fun pollDelay() {
        delay(33000)
        // Only missing traders or creators raise the error flag here.
        uiState_.update {
            it.copy(
                traders = it.traders ?: emptyList(),
                creators = it.creators ?: emptyList(),
                coins = it.coins ?: emptyList(),
                callers = it.callers ?: emptyList(),
                error = it.error || it.traders == null || it.creators == null
            )
        }
    }
}
