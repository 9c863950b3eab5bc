package `fun`.beldara.app.data

import app.market.ChainRegistry
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's data hub: the backend API ([api]), the public market sources ([pub], [p2]), the
 * live feeds ([live]) and Solana RPC, with the small caches the screens read first.
 */
class Repository(val api: BeldaRaApi, val http: OkHttpClient) {
    companion object {
        /** EVM chains the lists and feeds cover. */
        val EVM_CHAINS: List<String> = ChainRegistry.CHAINS.map { it.key }.filter { ChainRegistry.isSupported(it) }

        fun live2(repo: Repository): Live = Live(repo.http)

        private const val BASE = "https://app-backend.example"
        private const val SOL_WS = "wss://api.mainnet-beta.solana.com"
    }

    val httpClient: OkHttpClient get() = http
    val apiRaw: BeldaRaApi get() = api
    val p2 = Phase2Api(http)
    val pub = PublicMarket(http)
    val live: Live by lazy { live2(this) }
    /** Ids of the feed posts that are gated for the signed-out reader. */
    val gated = MutableStateFlow<List<String>>(emptyList())

    internal val tokListSer = ListSerializer(TrendToken.serializer())
    private val rowsSer = ListSerializer(ListSerializer(Double.serializer()))
    private val pumpSer = ListSerializer(PumpCoin.serializer())

    // Trade stats per mint, refreshed by loadStats at most every 30 s.
    internal var statsAt = 0L
    internal var statsCache: Map<String, TradeStats> = emptyMap()

    // Mints the site hides, refreshed by siteD at most every 60 s.
    internal var siteAt = 0L
    internal var siteHidden: Set<String> = emptySet()

    private var reg: List<Coin>? = null
    private var regAt = 0L
    private var solUsdLast = 0.0
    private var evmFlagAt = 0L
    private val beldara = ConcurrentHashMap<String, Boolean>()

    private val _evmOn = MutableStateFlow(false)
    /** Whether EVM lists and trading are switched on (api/evm/flag). */
    val evmOn: StateFlow<Boolean> = _evmOn

    /** The app's own coins, less the ones the site hides; kept 30 s unless [force]. */
    suspend fun registry(force: Boolean = false): List<Coin> {
        val now = System.currentTimeMillis()
        siteD(now)
        val cached = reg
        val all = if (!force && cached != null && now - regAt < 30_000L) cached
        else api.coins().also { reg = it; regAt = now }
        return all.filter { it.mint !in siteHidden }
    }

    /** SOL price in USD from the backend, else the public price; the last value is kept. */
    suspend fun solUsd(): Double {
        val p = runCatching { api.solPrice().usd }.getOrNull()?.takeIf { it > 0 }
            ?: pub.solUsd()?.takeIf { it > 0 }
            ?: solUsdLast.takeIf { it > 0 }
            ?: error("No SOL price")
        solUsdLast = p
        return p
    }

    fun solUsdCached(): Double = solUsdLast

    suspend fun evmPrice(chain: String, addr: String): Double? =
        runCatching { api.evmPrice(chain, addr).price }.getOrNull()?.takeIf { it > 0 }
            ?: runCatching { pub.price(addr, chain) }.getOrNull()

    /** Price of one of the app's coins; an empty answer when the call fails. */
    suspend fun price(mint: String): PriceResp = runCatching { api.price(mint) }.getOrElse { priceFallback() }

    /** Newest pump.fun coins as list tokens. */
    suspend fun pumpNew(): List<TrendToken> = p2.pumpList("new").map { c ->
        TrendToken(
            c.mint, c.name, c.symbol, c.icon, usdPrice = c.mcap / 1e9, mcap = c.mcap,
            createdAt = c.createdSec.takeIf { it > 0 }?.let { java.time.Instant.ofEpochSecond(it).toString() },
            dev = c.creator.ifBlank { null },
        )
    }

    /** Pump.fun coins still on their curve, furthest along first; kept for the next start. */
    suspend fun pumpCurve(): List<PumpCoin> =
        pub.pumpCurve().sortedWith(::PumpCurveProgressComparator).also { if (it.isNotEmpty()) Snap.put("pumpCurve", pumpSer, it) }

    fun cachedPumpCurve(): List<PumpCoin>? = Snap.get("pumpCurve", pumpSer)

    /** The last non-empty list stored under [key] ("chain.kind[.window]"). */
    fun cachedList(key: String): List<TrendToken>? = Snap.get("list.$key", tokListSer)

    /** A list for a window the backend has no list for: 1m from recent trades, 15m/30m from GeckoTerminal. */
    internal suspend fun localWindow(kind: String, win: String): List<TrendToken>? {
        val movers = kind == "movers"
        return when (win) {
            "1m" -> coroutineScope {
                val base = runCatching { api.trendingList(kind, "5m").tokens }.getOrNull()
                    ?: cachedList("solana.$kind.5m") ?: return@coroutineScope null
                val now = System.currentTimeMillis() / 1000
                base.take(20).map { async { localWindowTrade(it, now) } }.awaitAll().filterNotNull()
                    .sortedWith(if (movers) LocalWindowChWDescending() else LocalWindowVolWDescending())
            }
            "15m", "30m" -> pub.gtWindow(win).sortedWith(if (movers) ChWDescending() else VolWDescending())
            else -> null
        }?.takeIf { it.isNotEmpty() }
    }

    suspend fun evmList(chain: String, kind: String, win: String): List<TrendToken> = evmListCollect(chain, kind, win)

    /** Fetches api/evm/flag at most every 60 s (always when [force]) and publishes it to [evmOn]. */
    suspend fun evmFlag(force: Boolean = false) {
        val now = System.currentTimeMillis()
        if (!force && now - evmFlagAt < 60_000L) return
        val f = runCatching { api.evmFlag() }.getOrNull() ?: return
        evmFlagAt = now
        _evmOn.value = f.on
    }

    /** A coin of the app with its stats and trades. */
    suspend fun coin(mint: String): Pair<CoinView, List<Trade>> = coroutineScope {
        val c = async { CoinLookup(this@Repository, mint)() }
        val t = async { CoinTrades(this@Repository, mint)() }
        val s = async { CoinSolPrice(this@Repository)() }
        val tr = t.await()
        beldara[mint] = true
        CoinView(c.await(), tr.stats, s.await()) to tr.trades
    }

    /** Every coin of the app with its stats, curve price and progress. */
    suspend fun mfRows(): List<MfRow> = coroutineScope {
        val all = ViewCoins(this@Repository)()
        val sol = ViewSolPrice(this@Repository)()
        loadStats(this@Repository, System.currentTimeMillis(), all)
        all.map { c ->
            async {
                val st = statsCache[c.mint] ?: TradeStats()
                val cv = curveOf(c)
                MfRow(c, st, cv?.priceSol?.takeIf { it > 0 } ?: st.lastPrice, cv?.progress ?: 0.0, cv?.complete ?: false, sol)
            }
        }.awaitAll()
    }

    /** Whether [mint] is one of the app's coins. */
    suspend fun isBeldaRa(mint: String): Boolean {
        beldara[mint]?.let { return it }
        val yes = regD().any { it.mint == mint } || runCatching { api.coin(mint) }.isSuccess
        beldara[mint] = yes
        return yes
    }

    /** Null while unknown. */
    fun isBeldaRaCached(mint: String): Boolean? = beldara[mint]

    suspend fun token(mint: String): TrendToken = api.token(mint)

    /** The backend's token, else the public market's; null when neither answers. */
    suspend fun tokenFast(mint: String): TrendToken? =
        runCatching { api.token(mint) }.getOrNull() ?: runCatching { pub.token("solana", mint) }.getOrNull()

    suspend fun trendToken(mint: String): TrendToken? = runCatching { token(mint) }.getOrNull()

    suspend fun evmToken(chain: String, addr: String): TrendToken =
        runCatching { api.evmToken(chain, addr) }.getOrElse { e -> pub.token(chain, addr) ?: throw e }

    /** Candle rows [t, o, h, l, c, v] in time order, none when the call fails; kept for the next open. */
    suspend fun candles(mint: String, tf: String): List<List<Double>> =
        runCatching { api.ohlcv(mint, tf).candles }.getOrDefault(emptyList()).sortedWith(::CandlesComparator)
            .also { if (it.isNotEmpty()) Snap.put("candles.$mint.$tf", rowsSer, it) }

    fun cachedCandles(mint: String, tf: String): List<List<Double>>? = Snap.get("candles.$mint.$tf", rowsSer)

    /** EVM candle rows from the backend, else from GeckoTerminal. */
    suspend fun evmCandles(chain: String, addr: String, tf: String): List<List<Double>> =
        runCatching { api.evmOhlcv(chain, addr, tf).candles }.getOrNull()?.takeIf { it.isNotEmpty() }
            ?.sortedWith(::CandlesComparator) ?: pub.candles(chain, addr, tf)

    /** Closing prices for a row's sparkline (15m candles); kept in memory. */
    suspend fun spark(key: String): List<Double> {
        val rows = if (":" in key) evmCandles(key.substringBefore(":"), key.substringAfter(":"), "15m") else candles(key, "15m")
        return rows.mapNotNull { it.getOrNull(4) }.takeLast(50).also { Snap.putMem("spark.$key", it) }
    }

    fun sparkCached(key: String): List<Double>? = Snap.getMem("spark.$key")

    suspend fun pumpTrades(mint: String): List<LiveTrade>? = runCatching { pub.pumpTrades(mint) }.getOrNull()?.takeIf { it.isNotEmpty() }

    suspend fun liveTrades(mint: String): List<LiveTrade> = runCatching { api.liveTrades(mint).trades }.getOrDefault(emptyList())

    suspend fun evmTrades(chain: String, token: String): List<LiveTrade>? =
        runCatching { pub.evmTrades(chain, pub.poolOf(chain, token) ?: token) }.getOrNull()

    suspend fun curveLive(mint: String): CurveLive? = runCatching { api.curveLive(mint) }.getOrNull()

    suspend fun holders(mint: String): List<HolderRow>? = runCatching { api.holders(mint).rows }.getOrNull()

    suspend fun extInfo(mint: String): ExtInfo? = runCatching { api.extInfo(mint) }.getOrNull()

    /** GeckoTerminal pool addresses of a Solana token (empty when none or on failure). */
    suspend fun pools(mint: String): List<String> = runCatching {
        JSONObject(pub.get("${pub.gt}/solana/tokens/$mint/pools?page=1")).optJSONArray("data").objs()
            .mapNotNull { it.optJSONObject("attributes")?.optString("address")?.takeIf { a -> a.isNotEmpty() } }
    }.getOrDefault(emptyList())

    /** DexScreener pair addresses of a token (empty when none or on failure). */
    suspend fun pairs(mint: String): List<String> = runCatching {
        JSONObject(pub.get("https://api.dexscreener.com/latest/dex/tokens/$mint")).optJSONArray("pairs").objs()
            .mapNotNull { it.optString("pairAddress").takeIf { a -> a.isNotEmpty() } }
    }.getOrDefault(emptyList())

    /** Safety report for "chain:address" keys, or a Solana mint. */
    suspend fun risk(key: String): Risk? =
        if (":" in key) p2.risk(key.substringBefore(":"), key.substringAfter(":")) else p2.risk("solana", key)

    suspend fun portfolio(wallet: String): Portfolio = api.portfolio(wallet)

    suspend fun calls(): CallsResp = api.calls()

    suspend fun commentsOrNull(mint: String): List<Comment>? = runCatching { api.comments(mint) }.getOrNull()

    suspend fun postComment(mint: String, wallet: String, text: String) =
        postCommentRequest(http, JSONObject().put("mint", mint).put("wallet", wallet).put("text", text).toString())

    suspend fun buildTx(side: String, req: TxRequest): TxResponse = api.buildTx(side, req)

    suspend fun username(wallet: String): String? =
        runCatching { api.profiles(wallet).profiles[wallet]?.username }.getOrNull()?.ifBlank { null }

    /** Reports content (e.g. a comment) for review. */
    suspend fun report(kind: String, id: String, wallet: String, commentId: String, actor: String?) {
        val body = JSONObject().put("kind", kind).put("id", id).put("wallet", wallet).put("commentId", commentId)
            .put("actor", actor ?: JSONObject.NULL).toString()
        val (code, text) = http.fetchString(
            Request.Builder().url("$BASE/api/report").post(body.toRequestBody("application/json".toMediaType())).build()
        )
        if (code !in 200..299) error(runCatching { JSONObject(text).optString("error") }.getOrNull()?.ifBlank { null } ?: "Report failed ($code)")
    }

    suspend fun natives(): List<NativePx> = pub.natives().also { if (it.isNotEmpty()) Snap.putMem("natives", it) }

    fun cachedNatives(): List<NativePx> = Snap.getMem("natives") ?: emptyList()

    /** Price change, volume and buys/sells by window for a token on a DexScreener chain. */
    suspend fun dexStats(chain: String, addr: String): DexStats? = runCatching {
        val (code, text) = http.fetchString(
            Request.Builder().url("https://api.dexscreener.com/tokens/v1/$chain/$addr").header("Accept", "application/json").build()
        )
        if (code !in 200..299) return null
        val p = JSONArray(text).objs().maxByOrNull { it.optJSONObject("liquidity")?.optDouble("usd", 0.0) ?: 0.0 } ?: return null
        fun nums(o: JSONObject?) = o?.keys()?.asSequence()?.associateWith { o.optDouble(it) }?.filterValues { !it.isNaN() }.orEmpty()
        val tx = p.optJSONObject("txns")?.let { t -> t.keys().asSequence().associateWith { k -> t.optJSONObject(k).let { (it?.optInt("buys") ?: 0) to (it?.optInt("sells") ?: 0) } } }.orEmpty()
        DexStats(nums(p.optJSONObject("priceChange")), nums(p.optJSONObject("volume")), tx)
    }.getOrNull()

    // Solana RPC.

    suspend fun rpc(method: String, params: String): Any = rpcCall(http, method, params)

    private fun JSONObject.resultOrThrow(): Any =
        optJSONObject("error")?.let { error(it.optString("message").ifBlank { "RPC error" }) } ?: get("result")

    suspend fun solBalance(wallet: String): Double =
        ((rpc("getBalance", "[\"$wallet\"]") as JSONObject).resultOrThrow() as JSONObject).getLong("value") / 1e9

    /** Tokens of [mint] held by [wallet], over both token programs. */
    suspend fun tokenBalance(wallet: String, mint: String): Double {
        val r = (rpc("getTokenAccountsByOwner", "[\"$wallet\",{\"mint\":\"$mint\"},{\"encoding\":\"jsonParsed\"}]") as JSONObject).resultOrThrow() as JSONObject
        return r.optJSONArray("value").objs().sumOf {
            it.optJSONObject("account")?.optJSONObject("data")?.optJSONObject("parsed")?.optJSONObject("info")
                ?.optJSONObject("tokenAmount")?.optDouble("uiAmount", 0.0) ?: 0.0
        }
    }

    suspend fun latestBlockhash(): String =
        (((rpc("getLatestBlockhash", "[{\"commitment\":\"confirmed\"}]") as JSONObject).resultOrThrow() as JSONObject)
            .getJSONObject("value")).getString("blockhash")

    /** Sends a signed transaction (base64); returns its signature. */
    suspend fun sendRaw(raw: String): String =
        (rpc("sendTransaction", "[\"$raw\",{\"encoding\":\"base64\",\"skipPreflight\":true,\"maxRetries\":3}]") as JSONObject)
            .resultOrThrow() as String

    /** Polls the signature's status; false when not confirmed within [timeoutMs]. */
    suspend fun confirm(signature: String, timeoutMs: Long = 60_000L): Boolean =
        withTimeoutOrNull(timeoutMs) {
            coroutineScope { SignatureConfirmation(Channel(Channel.CONFLATED), this@Repository, signature)(this) }
        } ?: false

    /** As [confirm], with a signatureSubscribe socket racing the poller. */
    suspend fun confirmFast(signature: String, timeoutMs: Long = 60_000L): Boolean {
        val ch = Channel<Result<Boolean>>(Channel.CONFLATED)
        val ws = http.newWebSocket(Request.Builder().url(SOL_WS).build(), SignatureSocketListener(signature, ch))
        return try {
            withTimeoutOrNull(timeoutMs) { coroutineScope { SignatureConfirmation(ch, this@Repository, signature)(this) } } ?: false
        } finally {
            ws.cancel()
        }
    }
}
