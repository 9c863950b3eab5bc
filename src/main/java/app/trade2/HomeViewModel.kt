package app.trade2

import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.Inbox
import `fun`.beldara.app.data.InboxItem
import `fun`.beldara.app.data.LiveTick
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.PumpCoin
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Seeds
import `fun`.beldara.app.data.Snap
import `fun`.beldara.app.data.solList
import `fun`.beldara.app.data.toRow

import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.market.PerfLog as Log
import app.market.TokenFilters
import app.market.MarketFormatter

// The home screen's state: trending, movers, the mf rows, the pump curve, the king of the
// hill and recent live trades, loaded from the repository and kept current from live ticks.
class HomeViewModel(private val repo: Repository) : ViewModel() {

    /** The repository, for the home loaders kept in their own files. */
    @JvmField internal val repository: Repository = repo

    private var kingWatch: Job? = null
    private val _state = MutableStateFlow(HomeState())
    /** The state as the Java collectors (TrendingEmitter) write it. */
    @JvmField internal val uiState: MutableStateFlow<HomeState> = _state
    // Arrival times (ms) of new pump coins; newPerMin counts those of the last minute.
    @JvmField internal val newCoinTimes = ArrayDeque<Long>()
    val state: StateFlow<HomeState> = _state
        .map { it }
        .stateIn(viewModelScope, SharingStarted.Eagerly, HomeState())
    private var pumpCurve: List<PumpCoin> = emptyList()
    // Keys the king watch was last started for; a new watch starts only when they change.
    private var watchedKeys: Set<String> = emptySet()
    val pending = ArrayDeque<Any>()
    private val pumpWatch: AutoCloseable?

    init {
        // Hydrate from disk synchronously so the first frame shows last session's data.
        val s0 = Prefs.winTrending.value
        val s1 = Prefs.winMovers.value
        val t0 = repo.cachedList("solana.trending.$s0")
            ?.map { it.toRow() }
            ?.filter(TokenFilters::isEligible)
            ?.take(10)
        val m0 = repo.cachedList("solana.movers.$s1")
            ?.map { it.toRow() }
            ?.filter(TokenFilters::isEligible)
            ?.sortedWith(MarketRowComparator(s1, 6))
            ?.take(8)
        val mf0 = Snap.get("home.mf", ListSerializer(MarketRow.serializer()))
        pumpCurve = repo.cachedPumpCurve() ?: emptyList()
        // Cached movers alone do not trigger hydration.
        if (t0 != null || mf0 != null || pumpCurve.isNotEmpty()) {
            _state.update { old ->
                old.copy(
                    trending = t0,
                    movers = m0,
                    mfRows = mf0,
                    grads = nearGraduationRows(),
                    sparks = t0.orEmpty()
                        .mapNotNull { row -> repo.sparkCached(row.key)?.let { row.key to it } }
                        .toMap(),
                    fromCache = true,
                )
            }
            viewModelScope.launch { updateKing() }
            Log.logOnce("home_first_content", "cache")
            // Warm the in-memory row store so sheets opened before the network
            // answers resolve from the cached set.
            t0?.let(Seeds::put)
        }

        viewModelScope.launch { loadPumpCurve() }
        viewModelScope.launch { loadMfRows() }
        viewModelScope.launch { refreshMarkets() }
        // drop(1) skips the current window, which refreshMarkets already loads; only later changes
        // reload.
        viewModelScope.launch { Prefs.winTrending.drop(1).collect { loadSolList("trending") } }
        viewModelScope.launch { Prefs.winMovers.drop(1).collect { loadSolList("movers") } }
        pumpWatch = repo.live.watchPump(emptyList(), true)
        viewModelScope.launch { PumpWatcher(this@HomeViewModel).invoke() }
        viewModelScope.launch { repo.live.pumpTrades.collect { applyLiveTick(it) } }
        viewModelScope.launch { loadSparklines() }
        viewModelScope.launch { loadCandlePath() }
    }

    internal suspend fun loadPumpCurve() {
        val coins = repo.pumpCurve()
        // An empty answer keeps the cached curve.
        if (coins.isEmpty()) return
        pumpCurve = coins
        _state.update { it.copy(grads = nearGraduationRows()) }
        _state.value.grads?.let(Seeds::put)
        updateKing()
        // Progress of 99 or more counts as about to graduate; at most three items, each id keyed
        // on the mint.
        val near = coins.filter { it.progress >= 99.0 }
        near.take(3).forEach { coin ->
            Inbox.add(
                InboxItem(
                    "grad:${coin.mint}",
                    "grad",
                    "${'$'}${coin.symbol} is about to graduate",
                    "Bonding curve ${"%.1f".format(Locale.US, coin.progress)}% full. Tap to open.",
                    coin.mint,
                )
            )
        }
    }

    // Fetch the current window's trending and movers lists in parallel. A result is
    // applied only if its window is still the selected one.
    internal suspend fun refreshMarkets() {
        val tw = Prefs.winTrending.value
        val mw = Prefs.winMovers.value
        val t = viewModelScope.async {
            runCatching { repo.solList("trending", tw).map { it.toRow() }.filter(TokenFilters::isEligible) }
        }
        val m = viewModelScope.async {
            runCatching {
                repo.solList("movers", mw).map { it.toRow() }.filter(TokenFilters::isEligible)
                    .sortedWith(MarketRowComparator(mw, 5))
            }
        }
        val trending = t.await()
        // A list fetched for a window the user has since left is discarded.
        if (tw == Prefs.winTrending.value) {
            trending.onSuccess { list ->
                _state.update {
                    it.copy(
                        trending = list.take(10),
                        trendingFailed = false,
                        updatedAt = System.currentTimeMillis(),
                        fromCache = false,
                    )
                }
                Seeds.put(list)
                Log.logOnce("home_first_content", "network")
            }
            trending.onFailure {
                _state.update { old ->
                    old.copy(trending = old.trending ?: emptyList(), trendingFailed = old.trending == null)
                }
            }
        }
        val movers = m.await()
        if (mw == Prefs.winMovers.value) {
            movers.onSuccess { list ->
                _state.update { it.copy(movers = list.take(8)) }
                Seeds.put(list)
            }
            movers.onFailure {
                _state.update { old -> old.copy(movers = old.movers ?: emptyList()) }
            }
        }
        updateKing()
        // Launched apart so refreshAll's job completes without waiting on sparklines.
        viewModelScope.launch { loadSparklines() }
    }

    // Reload one list ("trending" or "movers") for its currently selected window.
    private suspend fun loadSolList(name: String) {
        // The window is read before the fetch so the answer can be checked against it afterwards.
        val window = (if (name == "movers") Prefs.winMovers else Prefs.winTrending).value
        val result = runCatching {
            val rows = repo.solList(name, window).map { it.toRow() }.filter(TokenFilters::isEligible)
            if (name == "movers") rows.sortedWith(MarketRowComparator(window, 5)) else rows
        }
        result.onSuccess { list ->
            // Drop the answer if the window changed while it was loading.
            if ((if (name == "movers") Prefs.winMovers else Prefs.winTrending).value != window) return
            _state.update { old ->
                if (name == "movers") old.copy(movers = list.take(8)) else old.copy(trending = list.take(10))
            }
            Seeds.put(list)
        }
        result.onFailure {
            _state.update { old ->
                if (name == "movers") old.copy(movers = old.movers ?: emptyList())
                else old.copy(trending = old.trending ?: emptyList())
            }
        }
    }

    // Sparklines: one fetch per distinct token across the top of each list. Series with
    // fewer than three points are skipped.
    internal suspend fun loadSparklines() {
        val keys = (_state.value.trending.orEmpty().take(6) +
            _state.value.mfRows.orEmpty().take(5) +
            _state.value.grads.orEmpty().take(6))
            .map { it.key }.distinct()
        // Every fetch starts before any await, so they run concurrently; jobs share the order of
        // keys, which pairs each result with its key.
        val jobs = keys.map { k -> viewModelScope.async { repo.spark(k) } }
        jobs.forEachIndexed { index, job ->
            val c = job.await()
            if (c.size >= 3) {
                _state.update { it.copy(sparks = it.sparks + (keys[index] to c)) }
            }
        }
    }

    // A live trade reprices the king and the graduation rows. Price follows the trade's
    // quote when it is within 1.35x of the known price; cap is scaled by the same factor.
    private suspend fun applyLiveTick(t: LiveTick) {
        val cur = _state.value
        // Ticks for tokens that are neither the king nor a graduation row are ignored.
        val mf = (listOfNotNull(cur.kothRow) + cur.grads.orEmpty()).firstOrNull { it.key == t.mint } ?: return
        val sol = repo.solUsd()
        val onCurve = pumpCurve.any { it.mint == t.mint }
        val price = t.priceSol * sol
        // The trade's quote is trusted only within a factor of 1.35 either way of the known price;
        // with a known price of 1.00 that accepts anything between about 0.741 and 1.35, and
        // anything outside keeps the old cap.
        val sane = price > 0.0 && mf.priceUsd > 0.0 && price < mf.priceUsd * 1.35 && price > mf.priceUsd / 1.35
        // Cap scales with price at fixed supply: a cap of 50,000 at 0.001 becomes 55,000 at
        // 0.0011.
        val mcap = if (sane) (mf.mcap / mf.priceUsd) * price else mf.mcap
        // A positive price that leaves the cap unchanged gives nothing to reprice, so the tick is
        // dropped; a zero or negative price still goes on to record the trade.
        if (mcap == mf.mcap && price > 0.0) return
        val trade = TickerItem(t.sig, mf.symbol, mf.icon, t.buy, t.sol, t.trader, t.t)
        _state.update { old ->
            val onKing = old.kothRow?.key == t.mint
            old.copy(
                kothRow = old.kothRow?.let { repriceRow(t, mcap, onCurve, it) },
                kothPath = if (onKing && old.kothPath.isNotEmpty() && price > 0.0) {
                    (old.kothPath + price).takeLast(60)
                } else {
                    old.kothPath
                },
                grads = old.grads?.map { repriceRow(t, mcap, onCurve, it) },
                trades = (listOf(trade) + old.trades).distinctBy { it.sig }.take(14),
            )
        }
        Log.logOnce("home_first_live_trade", "")
    }

    private fun repriceRow(t: LiveTick, mcap: Double, isLiveTab: Boolean, r: MarketRow): MarketRow =
        if (r.key != t.mint) r
        else {
            // Price follows the cap ratio; a row with zero cap keeps its price.
            val sol = if (r.mcap > 0.0) (r.priceUsd * mcap / r.mcap) else r.priceUsd
            r.copy(
                priceUsd = sol,
                mcap = mcap,
                progress = if (!isLiveTab) r.progress else (t.progress ?: r.progress),
            )
        }

    // Pump coins at least halfway along the bonding curve, mapped to market rows. Falls
    // back to the whole board when fewer than three qualify.
    fun nearGraduationRows(): List<MarketRow> {
        val sorted = pumpCurve.sortedByDescending { it.progress }
        // With only two coins at 50 or above, every coin is used, still sorted by progress; at
        // most 8 rows.
        val near = sorted.filter { it.progress >= 50.0 }.takeIf { it.size >= 3 } ?: sorted
        return near.map { it.toRow() }.take(8)
    }

    suspend fun loadCandlePath() {
        val row = _state.value.kothRow ?: return
        val candles = repo.candles(row.key, "15m")
        // Takes the element at index 4 of each candle, skipping shorter candles, and keeps the
        // last 50; fewer than three falls back to the row's own path.
        val closes = candles.mapNotNull { it.getOrNull(4) }.takeLast(50)
        _state.update { it.copy(kothPath = if (closes.size >= 3) closes else row.path) }
    }

    // Picks the king of the hill: the first mf row (one fixed token excluded) with a cap of
    // at least 25k that has not finished its curve, else the pump coin furthest along the
    // curve, else the first trending row, else the first remaining mf row.
    suspend fun updateKing() {
        val s = _state.value
        val row = s.mfRows
            ?.filterNot {
                it.key == "EhGe5PpgZeBFwp1C3VTMRf6e6ty45x6TQabGoWy7x6Ue" ||
                    it.key.endsWith(":EhGe5PpgZeBFwp1C3VTMRf6e6ty45x6TQabGoWy7x6Ue")
            }
            ?.firstOrNull { it.mcap >= 25_000.0 && (it.progress ?: 0.0) < 100.0 }
            ?: pumpCurve.maxByOrNull { it.progress }?.toRow()
            ?: s.trending?.firstOrNull()
            ?: s.mfRows?.firstOrNull {
                !(it.key == "EhGe5PpgZeBFwp1C3VTMRf6e6ty45x6TQabGoWy7x6Ue" ||
                    it.key.endsWith(":EhGe5PpgZeBFwp1C3VTMRf6e6ty45x6TQabGoWy7x6Ue"))
            }
            ?: return
        val sameKing = s.kothRow?.key == row.key
        val rowBefore = _state.value.kothRow?.key
        // An inbox item is raised only when a previous king is replaced, never for the first king.
        if (rowBefore != null && rowBefore != row.key) {
            // 10-minute bucket: the id changes at most once per bucket for the same king.
            val bucket = System.currentTimeMillis() / 600_000
            Inbox.add(
                InboxItem(
                    "king:${row.key}:$bucket",
                    "king",
                    "New King of the hill: ${'$'}${row.symbol}",
                    "Market cap ${MarketFormatter.formatCompactUsd(row.mcap)}. Tap to open.",
                    row.key,
                )
            )
        }
        _state.update { it.copy(kothRow = row) }
        _state.update { it.copy(grads = nearGraduationRows()) }
        Seeds.put(listOf(row))

        // Watch the king and the top two graduation rows; keys containing ':' are skipped.
        val keys = (listOfNotNull(_state.value.kothRow?.key) +
            _state.value.grads.orEmpty().take(2).map { it.key })
            .filterNot { it.contains(":") }
            .toSet()
        // The null check makes the first call start a watch even when the key set is empty, since
        // it starts out equal to watchedKeys.
        if (keys != watchedKeys || kingWatch == null) {
            watchedKeys = keys
            // The old watch is cancelled before the new one starts; the finally block closes each
            // watcher on cancel, including when the scope is cleared.
            kingWatch?.cancel()
            kingWatch = viewModelScope.launch {
                val watch = repo.live.watchPump(keys.toList(), false)
                try {
                    awaitCancellation()
                } finally {
                    watch?.close()
                }
            }
        }
        // The candle path reloads only when the king changes, so repeated calls keep the path
        // extended by live ticks.
        if (!sameKing) loadCandlePath()
    }

    fun refreshAll(): Job = viewModelScope.launch { refreshMarkets() }

    internal suspend fun loadMfRows() {
        val result = runCatching { repo.mfRows().map { it.toRow() } }
        result.onSuccess { rows ->
            _state.update { it.copy(mfRows = rows) }
            Seeds.put(rows)
            Snap.put("home.mf", ListSerializer(MarketRow.serializer()), rows.take(12))
            updateKing()
        }
    }

    override fun onCleared() {
        pumpWatch?.close()
    }

    companion object {
        // TrendingEmitter's calls: a window's reload and a live trade.
        @JvmStatic suspend fun refreshSection(vm: HomeViewModel, name: String) = vm.loadSolList(name)
        @JvmStatic suspend fun onLiveTick(vm: HomeViewModel, t: LiveTick) = vm.applyLiveTick(t)
    }
}
