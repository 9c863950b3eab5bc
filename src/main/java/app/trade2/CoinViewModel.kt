/*
 * Drives the page for one coin, identified by the saved "mint" argument, where a ':' splits an EVM
 * "chain:address" from a plain Solana mint. The init block first fills the page from seed and
 * cached candle data. It then launches independent loaders and endless polls in viewModelScope,
 * and all of them write through updateState into the single stateSnapshot flow. updateState
 * re-filters holders and recomputes the risk top-10 share whenever either changes, so every writer
 * gets that step without calling it. swapEvm runs an ordered approve, Permit2 and swap sequence,
 * and publishes a tradeStatus before each wait.
 */
package app.trade2

import `fun`.beldara.app.data.EvmChains
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.EvmSign
import `fun`.beldara.app.data.HolderRules
import `fun`.beldara.app.data.LiveTrade
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.Repository
import `fun`.beldara.app.data.Seeds
import `fun`.beldara.app.data.Trade
import `fun`.beldara.app.data.firstLoad
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.market.Candle
import app.market.CandleUtils
import app.market.LedgerStore
import app.market.PerfLog
import app.auth.flows.AuthStore
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import java.math.BigDecimal
import java.math.BigInteger

import org.json.JSONException

/**
 * Every loader and poll started here runs in viewModelScope, so it is cancelled together with the
 * view model.
 */
class CoinViewModel(
    val repository: Repository,
    saved: SavedStateHandle,
    val ledger: LedgerStore,
) : ViewModel() {
    /**
     * requireNotNull throws if the "mint" argument is absent, so this view model cannot be built
     * without it.
     */
    val mint: String = requireNotNull(saved.get<String>("mint"))
    /**
     * isQuick is true only when "quick" is "1", while quickMode accepts only "buy" or "sell". A
     * value of "1" therefore gives isQuick true and quickMode null, and "buy" gives isQuick false
     * and quickMode "buy".
     */
    val isQuick: Boolean = saved.get<Any>("quick") == "1"
    /** "buy", "sell" or null. */
    val quickMode: String? = saved.get<String>("quick")?.takeIf { it == "buy" || it == "sell" }

    /**
     * The arguments are positional in CoinState's constructor order, so adding or reordering a
     * CoinState field means editing this call. The page starts as ChainType.Loading with empty
     * lists and an empty map.
     */
    val stateSnapshot = MutableStateFlow(
        CoinState(
            null, ChainType.Loading, "", "", null, "solana", null, null, null, null,
            null, null, null, null, 1.0E9, 0.0, null, null, 0.0, null,
            null, null, null, false, null, null, emptyList(), null, emptyList(), null,
            false, false, false, 0.0, null, 0.0, null, null, 0.0, 0.0,
            false, null, null, emptyList(), emptyList(), false, BuildInfo.Idle, null, null, false,
            0L, 0, 0, 0L, null, null, 0, emptyMap(), true, null,
            null, false,
        ),
    )
    val uiState: StateFlow<CoinState> = stateSnapshot
    /**
     * These are the backend Trade records from repository.coin. They feed recomputeStats and the
     * Mf candle fallback, and they are separate from state.trades, which holds TradeRow items
     * built from live trades.
     */
    private var trades: List<Trade> = emptyList()
    // Persisted chart settings (survive app restarts).
    val chartTf = MutableStateFlow(Prefs.chartTf.value)
    /**
     * chartTf's current value is read by loadChart, tfSeconds and every EVM candle request.
     */
    val chartMode = MutableStateFlow(Prefs.chartMode.value)
    val chartMetric = MutableStateFlow(Prefs.chartMetric.value)

    /**
     * loadCoinData and loadMarketToken can both call startLive for a Solana coin. This flag lets
     * only the first caller's block run.
     */
    private var started = false
    @Volatile
    internal var pendingTrade: PendingTrade? = null
    internal var pollJob: Job? = null
    @Volatile
    internal var pendingId: Int? = null
    var lastRefresh: Long = 0L
    /**
     * CONFLATED keeps only the latest undelivered event, so a new send replaces one that has not
     * been received yet.
     */
    val events = Channel<Any>(Channel.CONFLATED)

    init {
        // Show last-known content instantly so the page isn't blank while the network loads.
        Seeds.get(mint)?.let { seed ->
            val evm = mint.contains(":")
            // A ':' in the mint means "chain:address" on an EVM chain. isBeldaRaCached may
            // return null when unknown, which leaves the kind as Loading.
            val kind = when {
                // Without an EVM mint or the seed's beldara flag, isBeldaRaCached decides the
                // kind. For example, beldara false with a cached null leaves the kind as Loading.
                evm -> ChainType.Evm
                seed.beldara || repository.isBeldaRaCached(mint) == true -> ChainType.Mf
                repository.isBeldaRaCached(mint) == false -> ChainType.Sol
                else -> ChainType.Loading
            }
            // Cached candles are keyed by a Solana mint, so EVM coins start with no candles.
            val cc = if (evm) null else repository.cachedCandles(mint, chartTf.value)
            val ck = cc?.let { CandleUtils.parseCandles(it) } ?: emptyList()
            // The supply is derived as mcap / price. For example, mcap 50000 at price 0.001 gives
            // 50,000,000. If either value is zero, the previous supply is kept.
            updateState { s ->
                s.copy(
                    symbol = seed.symbol, name = seed.name, image = seed.icon,
                    priceUsd = seed.priceUsd, supply = if (seed.priceUsd > 0.0 && seed.mcap > 0.0) seed.mcap / seed.priceUsd else s.supply, kind = kind, candles = ck,
                )
            }
            // First content on screen (from seed).
            if (kind != ChainType.Loading) PerfLog.logOnce("coin_first_content", "seed")
        }
        // Paint the cached chart instantly while the chart request is still running.
        if (uiState.value.candles.isEmpty() && !mint.contains(":")) {
            // This runs for any non-EVM mint, even without a seed, and only when the seed path
            // left the candles empty.
            repository.cachedCandles(mint, chartTf.value)?.let { c ->
                val cached = CandleUtils.parseCandles(c)
                updateState { it.copy(candles = cached) }
            }
        }
        // Each load runs independently: a slow request doesn't block the others.
        viewModelScope.launch {
            // Only one of the two main loaders runs, chosen by the ':' in the mint.
            if (mint.contains(":")) loadEvm(mint.substringBefore(":"), mint.substringAfter(":")) else loadCoinData()
        }
        // A coin on a launch chain keeps its pool state fresh (evmLaunchPollLoop).
        if (mint.contains(":") && EvmLaunch.chain(mint.substringBefore(":")) != null) viewModelScope.launch { evmLaunchPollLoop(this) }
        // The trend-token and pairs lookups exist only for Solana mints.
        if (!mint.contains(":")) viewModelScope.launch { loadMarketToken() }
        // These four loaders get the full mint string, so for an EVM coin the chain prefix is
        // included.
        viewModelScope.launch { loadHolders() }
        viewModelScope.launch { loadRisk() }
        viewModelScope.launch { loadPools() }
        viewModelScope.launch { loadTrades() }
        viewModelScope.launch { loadBalances() }
        // Stats are recomputed every second for as long as the view model lives, on top of the
        // recomputes triggered by data changes.
        poll(1000L) { recomputeStats() }
        viewModelScope.launch { CoinStateCollector(this@CoinViewModel) }
    }

    /**
     * liveJob holds the live-feed collection so bindLiveTicks can cancel it before starting
     * another, which keeps two collectors from applying the same ticks.
     */
    private var liveJob: Job? = null

    /** (Re)starts applying the mint's trades from the Solana live feed; EVM coins have none. */
    fun bindLiveTicks() {
        if (mint.contains(":")) return
        liveJob?.cancel()
        liveJob = viewModelScope.launch { repository.live.solanaTrades(mint).collect(LiveTickCollector(this@CoinViewModel, 3)) }
    }

    /** Current USD price: the EVM pair's for EVM coins, else the backend's. A missing price keeps the shown one. */
    suspend fun loadPrices() {
        // The EVM branch needs an address; without one the price is null. A failed request or a
        // non-positive price leaves priceUsd unchanged.
        val s = stateSnapshot.value
        val price = if (s.kind == ChainType.Evm) s.address?.let { runCatching { repository.evmPrice(s.chain, it) }.getOrNull() }
            else runCatching { repository.price(mint).price }.getOrNull()
        if (price != null && price > 0.0) updateState { it.copy(priceUsd = price) }
    }

    suspend fun loadHolders() {
        // withTimeoutOrNull gives null only when the 10 s timeout expires; an exception thrown by
        // holders still propagates.
        val holders = withTimeoutOrNull(10000L) { repository.holders(mint) }
        if (holders == null) {
            // The error flag is set only when no holders are shown, so a failed refresh does not
            // replace a list that is already on screen.
            if (stateSnapshot.value.holders.isEmpty()) {
                updateState { it.copy(holdersError = true) }
            }
        } else {
            val state = stateSnapshot.value
            val wallet = AuthStore.solanaAddressFlow.value
            // Holders already shown, bonding curve excluded.
            val previous = state.holders.filter { !it.curve }.map { it.addr }.toSet()
            updateState { s ->
                s.copy(
                    holders = holders,
                    walletHolds = holders.any { h -> h.addr == wallet },
                    newHolders = holders.count { h -> !h.curve && h.addr !in previous },
                )
            }
        }
    }

    suspend fun loadPools() {
        // A timeout clears the pools to an empty list rather than keeping the old ones.
        val list = withTimeoutOrNull(10000L) { repository.pools(mint) }
        val pools = list ?: emptyList()
        updateState { it.copy(pools = pools) }
    }

    suspend fun loadRisk() {
        // A timeout keeps the previously shown risk.
        val risk = withTimeoutOrNull(10000L) { repository.risk(mint) }
        if (risk != null) {
            updateState { it.copy(risk = risk) }
        }
    }

    private suspend fun loadBalances() {
        // The branch follows the kind at call time, so a call made while the kind is still Loading
        // takes the Solana path.
        if (stateSnapshot.value.kind == ChainType.Evm) {
            loadEvmBalances()
            return
        }
        // With no Solana wallet signed in, the native balance is cleared and the token count reset
        // to 0.0.
        val wallet = AuthStore.solanaAddressFlow.value ?: run {
            updateState { it.copy(nativeBal = null, tokens = 0.0) }
            return
        }
        // The three lookups run in parallel. If any fails, the shown balances are left as they are.
        val solJob = viewModelScope.async { repository.solBalance(wallet) }
        val tokenJob = viewModelScope.async { repository.tokenBalance(wallet, mint) }
        val positionJob = viewModelScope.async { ledger.read(wallet, mint) }
        val (sol, tokens, position) = runCatching {
            Triple(solJob.await(), tokenJob.await().toDouble(), positionJob.await())
        }.getOrNull() ?: return
        updateState {
            // avgNative is spent / shares. For example, 2.0 spent over 1000 shares gives 0.002. It
            // is null when shares is 0 or no position exists.
            it.copy(
                nativeBal = sol, tokens = tokens, avgNative = position?.let { p -> if (p.shares > 0) p.spent / p.shares else null },
                spentNative = position?.spentSol, soldNative = position?.soldSol ?: 0.0,
            )
        }
    }

    /**
     * Swaps on an app-launch pool. amount is scaled by 18 decimals, so 0.5 becomes
     * 500000000000000000, used as native value on a buy and as token units on a sell. The method
     * returns true only when the receipt confirms. It throws when the chain is unknown, the quote
     * is null, an approval does not confirm, or the swap reverts.
     */
    @Throws(JSONException::class)
    internal suspend fun swapEvm(coin: EvmLaunch.Coin, buy: Boolean, amount: Double, wallet: String): Boolean {
        val chain = EvmLaunch.chain(coin.chain) ?: throw IllegalStateException("Unknown chain")
        val http = repository.httpClient
        val amountIn = BigDecimal.valueOf(amount).movePointRight(18).toBigInteger()
        val quoted = EvmLaunch.quote(http, chain, coin.key, buy, amountIn)
            ?: throw IllegalStateException("Not enough liquidity for this size")
        // Accept down to 90% of the quoted output.
        val minOut = quoted.multiply(BigInteger.valueOf(90L)).divide(BigInteger.valueOf(100L))
        if (!buy) {
            // Selling: the token must be approved to Permit2, and Permit2 to the router.
            val allowance = EvmLaunch.allowance(http, chain, coin.token, wallet, chain.permit2)
            if (allowance < amountIn) {
                updateState { it.copy(tradeStatus = TradeStatus.Approving) }
                val tx = EvmSign.signer.send(
                    chain.id,
                    coin.token,
                    EvmLaunch.Abi.approve(chain.permit2, EvmLaunch.MAX_UINT256),
                    BigInteger.ZERO,
                    null,
                )
                updateState { it.copy(tradeStatus = TradeStatus.ApprovalPending) }
                // Any result other than true, including no receipt within 60 s, aborts the trade
                // before any swap is sent.
                if (EvmLaunch.receipt(http, chain, tx, 60000L) != true) {
                    throw IllegalStateException("Approval didn't confirm. Nothing was swapped.")
                }
            }
            val (permitted, expiry) = EvmLaunch.permit2Allowance(http, chain, wallet, coin.token)
            // Permit2 is renewed when its allowance is short or it expires within 120 s. For
            // example, an expiry 100 s from now triggers a new approval.
            if (permitted < amountIn || expiry.toLong() < System.currentTimeMillis() / 1000 + 120) {
                updateState { it.copy(tradeStatus = TradeStatus.Permitting) }
                // Permit2 approval valid for 30 days.
                val tx = EvmSign.signer.send(
                    chain.id,
                    chain.permit2,
                    EvmLaunch.Abi.permit2Approve(
                        coin.token,
                        chain.router,
                        EvmLaunch.MAX_UINT160,
                        System.currentTimeMillis() / 1000 + 2592000L,
                    ),
                    BigInteger.ZERO,
                    null,
                )
                updateState { it.copy(tradeStatus = TradeStatus.PermitPending) }
                if (EvmLaunch.receipt(http, chain, tx, 60000L) != true) {
                    throw IllegalStateException("Approval didn't confirm. Nothing was swapped.")
                }
            }
        }
        updateState { it.copy(tradeStatus = TradeStatus.Swapping) }
        // The swap deadline is 600 s from now.
        val data = EvmLaunch.Abi.swap(coin.key, buy, amountIn, minOut, 600 + System.currentTimeMillis() / 1000)
        // Buys pay the native amount as value; the gas limit is fixed.
        val tx = EvmSign.signer.send(
            chain.id,
            chain.router,
            data,
            if (buy) amountIn else BigInteger.ZERO,
            BigInteger.valueOf(450000L),
        )
        updateState { it.copy(tradeStatus = TradeStatus.Confirming) }
        // receipt gives three outcomes: false throws as a revert, true returns true, and null (no
        // answer within 90 s) returns false without throwing.
        val ok = EvmLaunch.receipt(http, chain, tx, 90000L)
        if (ok == false) {
            throw IllegalStateException("The swap reverted on-chain (price moved). Only gas was spent.")
        }
        return ok == true
    }

    suspend fun loadTrades() {
        // The live trades are asked for only when pumpTrades returns null.
        val list = repository.pumpTrades(mint) ?: repository.liveTrades(mint)
        mergeTrades(list)
    }

    internal suspend fun refreshCoin() {
        // A failed request is ignored. On success the backend trades are replaced before the stats
        // are recomputed, because recomputeStats reads them.
        runCatching { repository.coin(mint) }.onSuccess { (view, list) ->
            trades = list
            updateState(CoinViewUpdater(view, 0))
            recomputeStats()
        }
    }

    /**
     * The 90 s wait bounds how long a trade can stay stuck on an unresponsive wallet.
     */
    internal suspend fun awaitWallet(call: Deferred<Any>): Any =
        withTimeoutOrNull(90000L) { call.await() }
            ?: throw IllegalStateException("Your wallet didn't respond. Check your wallet activity before trying again.")

    private suspend fun loadEvm(chain: String, address: String) {
        // The chart request starts in parallel with the token lookup so both wait at the same
        // time.
        val chartJob = viewModelScope.async {
            CandleUtils.parseCandles(repository.evmCandles(chain, address, chartTf.value))
        }
        val token = runCatching { repository.evmToken(chain, address) }.getOrNull()
        // An unknown token can still be an app-launch coin on a launch chain. Only when
        // loadEvmLaunch finds it is the page shown as EVM; otherwise notFound is set.
        if (token == null) {
            if (EvmLaunch.chain(chain) != null) {
                loadEvmLaunch()
                if (stateSnapshot.value.mfEvm != null) {
                    updateState { it.copy(kind = ChainType.Evm, chain = chain, address = address) }
                    return
                }
            }
            updateState { it.copy(notFound = true) }
            return
        }
        updateState { it.withToken(token).copy(kind = ChainType.Evm, chain = chain, address = address) }
        val fetched = chartJob.await()
        // If the token's own candles are empty, loadChart tries the other sources, including trade
        // points.
        if (fetched.isNotEmpty()) {
            updateState { it.copy(candles = fetched) }
        } else {
            loadChart(false)
        }
        val quoteTick: suspend () -> Unit = {
            runCatching { repository.evmToken(chain, address) }.getOrNull()?.let { t ->
                updateState { it.withToken(t) }
            }
        }
        // The token quote is refreshed every 1.5 s.
        poll(1500L, quoteTick)
        val pool = token.pool
        if (pool == null || pool.isBlank()) {
            updateState { it.copy(noPool = true) }
        }
        token.pool?.takeUnless { it.isBlank() }?.let { poolAddress ->
            var poolReady = false
            val poolTick: suspend () -> Unit = {
                val c = CandleUtils.parseCandles(repository.evmCandles(chain, poolAddress, chartTf.value))
                if (c.isNotEmpty()) {
                    // Once any pool candles arrive, the one-off launch below skips its fetch.
                    poolReady = true
                    updateState { it.copy(candles = c) }
                }
            }
            poll(20000L, poolTick)
            viewModelScope.launch { if (!poolReady) poolTick() }
            updateState { it.copy(noPool = false) }
            viewModelScope.launch { loadChart(false) }
            viewModelScope.launch {
                // StateFlow.collect delivers the current timeframe at once, so this also runs a
                // quote and a pool tick at start, then again on each timeframe change.
                chartTf.collect {
                    quoteTick()
                    poolTick()
                }
            }
        }
        // Both this 15 s token-candle poll and the 20 s pool poll write the candles, so the most
        // recent non-empty result is the one shown.
        poll(15000L) {
            runCatching { CandleUtils.parseCandles(repository.evmCandles(chain, address, chartTf.value)) }
                .getOrNull()
                ?.takeIf { it.isNotEmpty() }
                ?.let { c -> updateState { it.copy(candles = c) } }
        }
        poll(8000L) { loadEvmBalances() }
    }

    private suspend fun loadCoinData() {
        // The loop never gives up. It retries every 3 s plus the load time until the coin loads,
        // and shows retrying only while no symbol is on screen.
        var loaded = firstLoad(3000L, 3) { repository.coin(mint) }
        while (loaded == null) {
            if (stateSnapshot.value.symbol.isEmpty()) {
                updateState { it.copy(retrying = true) }
            }
            delay(3000L)
            loaded = firstLoad(4000L, 1) { repository.coin(mint) }
        }
        updateState { it.copy(retrying = false) }
        val (view, list) = loaded
        trades = list
        updateState(CoinViewUpdater(view, 0))
        recomputeStats()
        loadChart(false)
        viewModelScope.launch { loadBalances() }
        // The stats are recomputed only when the newest trade signature changes. For example, if
        // it stays "x" across polls, nothing runs; when "y" arrives, one recompute runs.
        var lastSig = ""
        poll(2000L) {
            val newest = stateSnapshot.value.trades?.firstOrNull()?.sig ?: ""
            if (newest != lastSig) {
                lastSig = newest
                recomputeStats()
            }
        }
        poll(8000L) { refreshCoin() }
        poll(20000L) { loadHolders() }
        startLive { loadTrades() }
    }

    private suspend fun loadMarketToken() {
        val flow = stateSnapshot
        // A seed that left the kind at Loading but gave a symbol is treated as a Solana coin.
        if (flow.value.kind == ChainType.Loading && flow.value.symbol.isNotEmpty()) {
            updateState { it.copy(kind = ChainType.Sol) }
        }
        val solUsdCached = repository.solUsdCached()
        if (solUsdCached > 0.0) {
            updateState { it.copy(nativeUsd = solUsdCached) }
        }
        var liveSeen = false
        // The first call of this block only sets liveSeen; later calls, such as solanaAddressFlow
        // re-emitting, load the trades. If loadCoinData reached startLive first, this block never
        // runs.
        startLive { if (liveSeen) loadTrades() else liveSeen = true }
        viewModelScope.launch { loadChart(false) }
        val tokenJob = viewModelScope.async { repository.trendToken(mint) }
        val pairsJob = viewModelScope.async { repository.pairs(mint) }
        viewModelScope.launch { loadBalances() }
        // With keepLoaded true, a later sub-minute chart that already has more than one candle is
        // left alone.
        viewModelScope.launch { tokenJob.await()?.let { loadChart(true) } }
        val token = tokenJob.await()
        if (token != null) {
            // Once seed or coin data already shows a chain, symbol and price, the trend token is
            // not written over it: marketLoaded is set, and the creator (the token's dev) where none shows.
            if (flow.value.kind != ChainType.Loading && flow.value.symbol.isNotEmpty() && flow.value.priceUsd != 0.0) {
                updateState { it.copy(marketLoaded = true, creator = it.creator ?: token.dev) }
            } else {
                updateState { it.withToken(token) }
            }
        }
        // The pairs are written only after the trend-token job has finished.
        viewModelScope.launch {
            val pairs = pairsJob.await()
            tokenJob.await()
            updateState { it.copy(pairs = pairs) }
        }
        viewModelScope.launch { loadRisk() }
        poll(15000L) { loadHolders() }
        poll(8000L) { loadBalances() }
        poll(30000L) { loadRisk() }
    }

    /** (time, price, sol) for every trade point that has both amounts. */
    fun tradePoints(): List<Triple<Long, Double, Double>> {
        val points = stateSnapshot.value.trades ?: emptyList()
        return points
            .filter { it.tok > 0.0 && it.native > 0.0 }
            .map { Triple(it.time, it.native / it.tok, it.native) }
    }

    /**
     * The update runs on the current value. Holders and risk are compared by reference with !==,
     * so a copy that reuses the same list or risk object skips the re-filter. When either changes,
     * the holders shown and the risk's top-10 share are both rebuilt from the filtered list.
     */
    fun updateState(update: (CoinState) -> CoinState) {
        val flow = stateSnapshot
        val old = flow.value
        var next = update(old)
        val risk = next.risk
        // Holders or risk changed: re-filter holders and recompute the top-10 share.
        if (next.holders !== old.holders || risk !== old.risk) {
            val shown = HolderRules.`public`(next.holders)
            next = next.copy(holders = shown, risk = risk?.let { HolderRules.fixTop10(it, shown) })
        }
        flow.value = next
    }

    /** Shows [text] as the page's toast; [ok] tells a success from a failure. */
    fun selectSide(text: String, ok: Boolean) = updateState { it.copy(toast = text to ok) }

    override fun onCleared() {}

    /**
     * The loop waits before each run, so the first run comes one interval after start. It lasts
     * until the scope is cancelled or block throws.
     */
    private fun poll(intervalMs: Long, block: suspend () -> Unit): Job =
        viewModelScope.launch {
            while (true) {
                delay(intervalMs)
                block()
            }
        }

    /**
     * Sub-minute timeframes are built only from trade points. Longer ones fetch candles by kind,
     * fall back to trade points when fewer than 6 candles come back, and never replace shown
     * candles with an empty result.
     */
    suspend fun loadChart(keepLoaded: Boolean) {
        val state = stateSnapshot.value
        val tf = chartTf.value
        val secs = tfSeconds()
        if (secs < 60L) {
            // Sub-minute frames are built from the trade points.
            if (keepLoaded && state.candles.size > 1) return
            val built = CandleUtils.aggregateCandles(ArrayList(tradePoints()), secs)
            updateState { it.copy(candles = built) }
            return
        }
        var candles: List<Candle>
        when (state.kind) {
            ChainType.Mf -> {
                candles = CandleUtils.parseCandles(repository.candles(mint, tf))
                if (candles.isEmpty()) {
                    // No history from the backend: bucket the coin's own trades into candles.
                    val solUsd = state.nativeUsd
                    // The trades are bucketed by timestamp / secs. For example, with secs 60,
                    // timestamps 120 and 150 share bucket 2, which becomes candle time 120. Volume
                    // divides solAmount by 1E9, so "2000000000" counts as 2.0, and prices are
                    // multiplied by nativeUsd.
                    candles = trades
                        .sortedBy { it.timestamp }
                        .groupBy { it.timestamp / secs }
                        .map { (bucket, group) ->
                            Candle(
                                bucket * secs,
                                group.first().price * solUsd,
                                group.maxOf { it.price } * solUsd,
                                group.minOf { it.price } * solUsd,
                                group.last().price * solUsd,
                                group.sumOf { (it.solAmount.toDoubleOrNull() ?: 0.0) / 1E9 } * solUsd,
                            )
                        }
                }
            }
            ChainType.Sol -> candles = CandleUtils.parseCandles(repository.candles(mint, tf))
            ChainType.Evm -> candles = CandleUtils.parseCandles(
                repository.evmCandles(state.chain, state.address!!, tf),
            )
            else -> candles = emptyList()
        }
        // Trade points replace the fetched candles only if they yield more candles. They are then
        // scaled by priceUsd.
        if (candles.size < 6) {
            val fromPoints = CandleUtils.aggregateCandles(ArrayList(tradePoints()), secs).takeIf { it.size > candles.size }
            if (fromPoints != null) {
                candles = CandleUtils.scaleCandles(fromPoints, state.priceUsd)
            }
        }
        val shown = candles
        // An empty result is written only when the chart is already empty, so a failed fetch keeps
        // the existing candles.
        if (shown.isNotEmpty() || state.candles.isEmpty()) {
            updateState { it.copy(candles = shown) }
        }
    }

    private suspend fun loadEvmBalances() {
        val state = stateSnapshot.value
        // Without a token address the method returns before touching any state.
        val token = state.address ?: return
        EvmChains.nativeUsd(repository, state.chain)?.takeIf { it > 0.0 }?.let { usd ->
            updateState { it.copy(nativeUsd = usd) }
        }
        val wallet = AuthStore.evmAddressFlow.value ?: run {
            updateState { it.copy(nativeBal = null, tokens = 0.0) }
            return
        }
        val native = EvmChains.nativeBalance(repository.httpClient, state.chain, wallet)
        // A null ERC-20 balance is shown as 0.0 tokens.
        val tokens = EvmChains.erc20Balance(repository.httpClient, state.chain, token, wallet) ?: 0.0
        updateState { it.copy(nativeBal = native, tokens = tokens) }
    }

    internal suspend fun loadEvmLaunch() {
        // An unknown launch coin returns without changing the state.
        val (coin, launchState) = EvmLaunch.coin(
            repository.httpClient,
            mint.substringBefore(":"),
            mint.substringAfter(":"),
        ) ?: return
        var usd = 0.0
        if (launchState != null && stateSnapshot.value.nativeUsd <= 0.0) {
            // The price lookup for "basesep" uses "base". It runs only when launch state exists
            // and no native USD price is set yet.
            val chain = if (coin.chain == "basesep") "base" else coin.chain
            EvmChains.nativeUsd(repository, chain)?.let { usd = it }
        }
        val nativePrice = usd
        updateState {
            it.copy(
                mfEvmState = launchState,
                mfEvm = coin,
                nativeUsd = if (nativePrice > 0.0) nativePrice else it.nativeUsd,
            )
        }
    }

    /** After an EVM swap: the wallet's balances and, for an app-launched coin, its pool state. */
    internal suspend fun reloadAfterSwap() {
        loadEvmBalances()
        if (stateSnapshot.value.mfEvm != null) loadEvmLaunch()
    }

    /**
     * fresh holds only trades whose sig was not shown before, oldest first. The shown list is
     * replaced by the whole input, newest first. An empty input leaves everything as it is.
     */
    fun mergeTrades(list: List<LiveTrade>) {
        if (list.isEmpty()) return
        val known = (stateSnapshot.value.trades ?: emptyList()).map { it.sig }.toHashSet()
        val fresh = list.filter { it.sig !in known }.sortedBy { it.t }
        updateState { it.copy(newTrades = fresh, trades = list.sortedByDescending { t -> t.t }.map { t -> TradeRow(t.sig, t.trader, t.side == "buy", t.usd, t.tok, t.sol, t.t) }) }
    }

    fun recomputeStats() {
        val state = stateSnapshot.value
        val solUsd = state.nativeUsd
        val now = nowSec()
        val sorted = trades.sortedBy { it.timestamp }
        // priceInNative wins when positive; otherwise the last backend trade's price is used, or
        // 0.0 with no trades.
        val price = if (state.priceInNative > 0.0) state.priceInNative else sorted.lastOrNull()?.price ?: 0.0
        // The 24 h window is 86400 s, and volume is summed from solAmount / 1E9 times nativeUsd.
        val lastDay = sorted.filter { it.timestamp >= now - 86400 }
        updateState {
            it.copy(
                ch24h = priceChange(sorted, price, now, 86400L),
                vol24h = lastDay.sumOf { t -> (t.solAmount.toDoubleOrNull() ?: 0.0) / 1E9 } * solUsd,
            )
        }
    }

    /**
     * The block runs once at start and again each time solanaAddressFlow emits, which includes its
     * current value right away.
     */
    private fun startLive(block: suspend () -> Unit) {
        if (started) return
        started = true
        viewModelScope.launch { loadBalances() }
        viewModelScope.launch { block() }
        viewModelScope.launch { AuthStore.solanaAddressFlow.collect { block() } }
    }

    /**
     * A timeframe missing from INTERVALS falls back to 900 s.
     */
    fun tfSeconds(): Long = CandleUtils.INTERVALS[chartTf.value] ?: 900L

    /**
     * Every amount edit also starts a balance reload, so the shown balance stays current while
     * typing.
     */
    fun setAmount(t: String, buy: Boolean) {
        updateState { it.copy(amountText = t, buySide = buy) }
        viewModelScope.launch { loadBalances() }
    }

    companion object {
        /** Percent change from the last trade before the window (or else the first inside it) to [price]. */
        fun priceChange(trades: List<Trade>, price: Double, now: Long, window: Long): Double? {
            val base = trades.lastOrNull { it.timestamp < now - window }
                ?: trades.firstOrNull { it.timestamp >= now - window }
            return if (base != null && base.price > 0.0 && price > 0.0) (price / base.price - 1) * 100 else null
        }

        fun nowSec(): Long = System.currentTimeMillis() / 1000
    }
}
