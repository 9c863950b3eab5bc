/*
 * Fetches public market data over HTTP and turns the JSON into TrendToken, LiveTrade, PumpCoin and
 * NativePx values. Requests to GeckoTerminal go through get, which first takes a slot from
 * GtBudget and starts its pause on a 429; other hosts are fetched without that limit. Pool
 * addresses found while listing or resolving tokens are kept in pools, so candles can skip its
 * pool lookup. Lists are memoized per network and kind in listMemo, and a stale copy is served
 * when a refresh fails. Prices and single tokens come from the most liquid DexScreener pair, and
 * pump.fun data is read directly and then filtered.
 */
package `fun`.beldara.app.data

import java.time.Instant
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * One instance shares its pools and listMemo maps across all calls, while GtBudget is a single
 * object shared by every instance.
 */
class PublicMarket(private val http: OkHttpClient) {
    // база GeckoTerminal API
    internal val gt = "https://api.geckoterminal.com/api/v2/networks"

    /** HTTP-GET; запросы к GeckoTerminal проходят через [GtBudget], а его 429 включает паузу. */
    internal suspend fun get(url: String, drop: Boolean = false): String {
        // Only URLs under gt count against the budget; with drop true, take throws instead of
        // waiting when the budget is busy, so the request is never sent.
        if (url.startsWith(gt)) GtBudget.take(drop)
        val (code, body) = http.fetchString(Request.Builder().apply { url(url); header("Accept", "application/json") }.build())
        // A 429 from GeckoTerminal sets a 20 s pause for every later caller of GtBudget, and then
        // the check below still throws.
        if (code == 429 && url.startsWith(gt)) GtBudget.cool()
        // Any status outside 2xx, 429 included, ends in an exception carrying the code, so callers
        // never parse an error body.
        if (code !in 200..299) throw IllegalStateException("upstream $code")
        return body
    }

    /** Сеть GeckoTerminal; всё неизвестное — solana. */
    private fun gtNet(n: String) = when (n) { "bsc", "eth", "base", "robinhood" -> n; else -> "solana" }
    /**
     * Any kind other than "new" reads trending_pools, and only page 1 is fetched.
     */
    private suspend fun listFresh(network: String, kind: String): List<TrendToken> {
        val path = if (kind == "new") "new_pools" else "trending_pools" // GeckoTerminal
        val r = JSONObject(get("$gt/${gtNet(network)}/$path?include=base_token&page=1"))
        val inc = r.optJSONArray("included") ?: JSONArray()
        // Included base tokens are indexed by id, so each pool can find its token through
        // relationships.base_token.data.id; a pool whose token is absent from included is dropped.
        val base = (0 until inc.length()).map { inc.getJSONObject(it) }.associateBy { it.getString("id") }
        val data = r.optJSONArray("data") ?: JSONArray()
        val seen = HashSet<String>()
        return (0 until data.length()).mapNotNull { i ->
            val a = data.getJSONObject(i).getJSONObject("attributes")
            val rel = data.getJSONObject(i).optJSONObject("relationships")
            val bid = rel?.optJSONObject("base_token")?.optJSONObject("data")?.optString("id")
            val b = bid?.let { base[it] }?.getJSONObject("attributes") ?: return@mapNotNull null
            val addr = b.optString("address")
            // Several pools can share one base token; only the first pool seen for an address is
            // kept, so the API's order decides which pool's figures survive.
            if (!seen.add(addr)) return@mapNotNull null
            val pc = a.optJSONObject("price_change_percentage")
            val vol = a.optJSONObject("volume_usd")
            val solana = network == "solana"
            TrendToken(
                mint = addr, name = b.optString("name"), symbol = b.optString("symbol"),
                icon = b.optString("image_url").takeIf { it.startsWith("http") },
                mcap = a.optString("market_cap_usd").toDoubleOrNull()
                    ?: a.optString("fdv_usd").toDoubleOrNull() ?: 0.0,
                usdPrice = a.optString("base_token_price_usd").toDoubleOrNull() ?: 0.0,
                liquidity = a.optString("reserve_in_usd").toDoubleOrNull() ?: 0.0,
                ch5m = pc?.optString("m5")?.toDoubleOrNull(), ch1h = pc?.optString("h1")?.toDoubleOrNull(),
                ch24h = pc?.optString("h24")?.toDoubleOrNull(), vol24h = vol?.optString("h24")?.toDoubleOrNull(),
                ch6h = pc?.optString("h6")?.toDoubleOrNull(),
                createdAt = a.optString("pool_created_at").takeIf { it.isNotBlank() },
                chain = if (!solana) network else null, address = if (!solana) addr.lowercase() else null,
                // адрес пула запоминаем для свечей и сделок
                pool = a.optString("address").also { rememberPool(network, addr, it) },
            )
        }.let { if (kind == "movers") it.sortedByDescending { t -> listOf(t.ch5m, t.ch1h, t.ch6h, t.ch24h).maxOf { v -> v ?: 0.0 } } else it }
    }

    /** Цена токена в USD по самой ликвидной паре DexScreener; при ошибке null. */
    suspend fun price(tokenAddress: String, chain: String? = null): Double? =
        runCatching { bestPair(tokenAddress, chain)?.let { usdIn(it, tokenAddress) } }.getOrNull()

    /** [address]'s USD price in [pair]: priceUsd is the base token's, so a quote token's is that over priceNative, the base's price in quote tokens. */
    private fun usdIn(pair: JSONObject, address: String): Double? {
        // Without a parsable priceUsd no price can be derived.
        val usd = pair.optString("priceUsd").toDoubleOrNull() ?: return null
        if (pair.optJSONObject("baseToken")?.optString("address").equals(address, ignoreCase = true)) return usd
        // Example: priceUsd 2.0 and priceNative 0.01 give the quote token 2.0 / 0.01 = 200 USD; a
        // priceNative that is missing, zero or negative yields null instead of a division.
        return pair.optString("priceNative").toDoubleOrNull()?.takeIf { it > 0.0 }?.let { usd / it }
    }

    /** Сделки монеты на кривой pump.fun (swap-api.pump.fun). */
    suspend fun pumpTrades(mint: String, limit: Int = 50): List<LiveTrade> {
        // This call bypasses get, so GtBudget does not count it, and it sends its own Origin
        // header.
        val (code, body) = http.fetchString(Request.Builder().apply {
            url("https://swap-api.pump.fun/v2/coins/$mint/trades?limit=$limit&cursor=0&minSolAmount=0")
            header("Accept", "application/json")
            header("Origin", "https://pump.fun")
        }.build())
        if (code !in 200..299) throw IllegalStateException("pump $code")
        // A body without a trades array yields an empty list.
        val arr = JSONObject(body).optJSONArray("trades") ?: return emptyList()
        val out = ArrayList<LiveTrade>(arr.length())
        for (i in 0 until arr.length()) {
            val o = arr.getJSONObject(i)
            // Any type other than "sell" counts as a buy; an unparsable timestamp becomes 0 and
            // unparsable amounts become 0.0 through pumpAmount.
            out.add(LiveTrade(
                sig = o.optString("tx"),
                t = runCatching { Instant.parse(o.optString("timestamp")).epochSecond }.getOrDefault(0L),
                side = if (o.optString("type") == "sell") "sell" else "buy",
                trader = o.optString("userAddress"),
                sol = o.optString("amountSol").pumpAmount(), usd = o.optString("amountUsd").pumpAmount(),
                tok = o.optString("baseAmount").pumpAmount(),
                pxUsd = o.optString("priceUsd").pumpAmount(), pxSol = o.optString("priceSol").pumpAmount(),
            ))
        }
        return out
    }

    private fun String.pumpAmount() = toDoubleOrNull() ?: 0.0

    /** Самый ликвидный пул по цепи DexScreener. */
    suspend fun bestPair(tokenAddress: String, chain: String? = null): JSONObject? {
        // Goes through get, so a non-2xx status throws instead of returning null.
        val r = JSONObject(get("https://api.dexscreener.com/latest/dex/tokens/$tokenAddress"))
        val pairs = r.optJSONArray("pairs") ?: return null
        // "eth" is renamed to "ethereum" for the filter; a null chain keeps pairs from every
        // chain. Pairs without liquidity.usd rank as 0, and null comes back when no pair passes.
        val chainId = chain?.let(::dexChain)
        return (0 until pairs.length()).map { pairs.getJSONObject(it) }
            .filter { chainId == null || it.optString("chainId") == chainId }
            .maxByOrNull { it.optJSONObject("liquidity")?.optDouble("usd", 0.0) ?: 0.0 }
    }

    private fun dexChain(chain: String) = if (chain == "eth") "ethereum" else chain

    /** Токен по самой ликвидной паре DexScreener; пул пары запоминается. */
    suspend fun token(network: String, address: String): TrendToken? {
        val pair = bestPair(address, network) ?: return null
        var info = pair.optJSONObject("baseToken") ?: return null
        // запрошенный токен может стоять в паре котируемым
        if (!info.optString("address").equals(address, ignoreCase = true)) {
            pair.optJSONObject("quoteToken")?.let { info = it }
        }
        val pc = pair.optJSONObject("priceChange")
        val vol = pair.optJSONObject("volume")
        // Price is 0.0 when usdIn cannot derive one.
        val price = usdIn(pair, address) ?: 0.0
        val solana = network == "solana"
        // A blank pairAddress is ignored by rememberPool, so an existing entry survives.
        rememberPool(network, address, pair.optString("pairAddress"))
        // num gives null for a missing or JSON-null key, where optDouble alone would give NaN.
        fun num(o: JSONObject?, key: String): Double? = o?.takeIf { it.has(key) && !it.isNull(key) }?.optDouble(key)
        // Market cap takes marketCap, then fdv, then 0; createdAt is set only for a positive
        // millisecond stamp, turned into an ISO instant string; ch6h is not filled from this
        // source.
        return TrendToken(
            mint = address, name = info.optString("name"), symbol = info.optString("symbol"),
            icon = pair.optJSONObject("info")?.optString("imageUrl")?.takeIf { it.startsWith("http") },
            mcap = pair.optDouble("marketCap", pair.optDouble("fdv", 0.0)),
            usdPrice = price,
            liquidity = pair.optJSONObject("liquidity")?.optDouble("usd", 0.0) ?: 0.0,
            ch5m = num(pc, "m5"), ch1h = num(pc, "h1"),
            ch24h = num(pc, "h24"), vol24h = num(vol, "h24"),
            createdAt = pair.optLong("pairCreatedAt", 0L).takeIf { it > 0L }?.let { Instant.ofEpochMilli(it).toString() },
            chain = if (!solana) network else null, address = if (!solana) address.lowercase() else null,
            pool = pair.optString("pairAddress"),
        )
    }

    private fun JSONObject.evmAmount(key: String): Double =
        optString(key).toDoubleOrNull() ?: 0.0

    /** Последние сделки пула GeckoTerminal (не больше 60). */
    suspend fun evmTrades(network: String, poolAddress: String): List<LiveTrade> {
        val r = JSONObject(get("$gt/${gtNet(network)}/pools/$poolAddress/trades"))
        val data = r.optJSONArray("data") ?: return emptyList()
        val out = ArrayList<LiveTrade>()
        // At most the first 60 entries are read, in the order the API returns them.
        for (i in 0 until minOf(data.length(), 60)) {
            val a = data.getJSONObject(i).getJSONObject("attributes")
            // Any kind other than "buy" is treated as a sell.
            val side = if (a.optString("kind") == "buy") "buy" else "sell"
            // For a buy, sol takes from_token_amount and tok takes to_token_amount; for a sell the
            // two swap, and pxUsd follows the same side.
            out.add(LiveTrade(
                sig = a.optString("tx_hash"),
                t = runCatching { Instant.parse(a.optString("block_timestamp")).epochSecond }.getOrDefault(0L),
                side = side,
                trader = a.optString("tx_from_address"),
                sol = if (side == "buy") a.evmAmount("from_token_amount") else a.evmAmount("to_token_amount"),
                usd = a.evmAmount("volume_in_usd"),
                tok = if (side == "buy") a.evmAmount("to_token_amount") else a.evmAmount("from_token_amount"),
                pxUsd = a.evmAmount(if (side == "buy") "price_to_in_usd" else "price_from_in_usd"),
            ))
        }
        return out
    }

    /** GeckoTerminal OHLCV → [[t, o, h, l, c, v], …]; пул берётся из кэша или ищется по токену. */
    suspend fun candles(network: String, tokenAddress: String, tf: String, drop: Boolean = false): List<List<Double>> {
        // A cached pool is keyed by network and lowercased token; otherwise the first pool on page
        // 1 is taken and remembered, and no pool gives an empty list. With drop, both requests
        // fail fast on a busy budget.
        val pool = poolOf(network, tokenAddress) ?: run {
            // пул неизвестен — берём первый пул токена и запоминаем
            val p = JSONObject(get("$gt/${gtNet(network)}/tokens/$tokenAddress/pools?page=1", drop))
                .optJSONArray("data")?.optJSONObject(0)?.optJSONObject("attributes")?.optString("address")
                ?: return emptyList()
            rememberPool(network, tokenAddress, p)
            p
        }
        // Example: "4h" gives unit hour and aggregate 4; any unlisted tf falls through to one day.
        val (unit, aggregate) = when (tf) {
            "1m" -> "minute" to 1; "5m" -> "minute" to 5; "15m" -> "minute" to 15
            "1h" -> "hour" to 1; "4h" -> "hour" to 4; else -> "day" to 1
        }
        // Asks for up to 120 candles in USD, for the given token's side of the pool.
        val r = JSONObject(get("$gt/${gtNet(network)}/pools/$pool/ohlcv/$unit?aggregate=$aggregate&limit=120&currency=usd&token=$tokenAddress", drop))
        val list = r.getJSONObject("data").getJSONObject("attributes").getJSONArray("ohlcv_list")
        // Each row is copied as doubles; sorting by the first element, the timestamp, puts the
        // oldest candle first. A response without data, attributes or ohlcv_list throws.
        return (0 until list.length()).map { i -> val c = list.getJSONArray(i); (0 until c.length()).map { c.getDouble(it) } }
            .sortedBy { it[0] }
    }

    /**
     * Filled by listFresh, token and candles, read by poolOf; keys use the network as passed.
     */
    private val pools = ConcurrentHashMap<String, String>() // network:tokenLower → poolId

    // короткий кэш списков: повторные запросы в течение 20с не идут в сеть
    internal val listMemo = ConcurrentHashMap<String, Pair<Long, List<TrendToken>>>()

    suspend fun list(network: String, kind: String): List<TrendToken> {
        // Movers reuse the trending list and its memo. Example: ch5m 3, ch1h null, ch6h -2, ch24h
        // 10 ranks the token by 10, and a token with all four null ranks by 0.
        if (kind == "movers") return list(network, "trending").sortedByDescending {
            listOf(it.ch5m, it.ch1h, it.ch6h, it.ch24h).maxOf { v -> v ?: 0.0 }
        }
        val key = "$network.$kind"
        // A memo younger than 20 000 ms is returned without any request.
        listMemo[key]?.takeIf { System.currentTimeMillis() - it.first < 20_000 }?.let { return it.second }
        return try {
            // Empty results are not stored, so an empty page cannot replace a good list.
            listFresh(network, kind).also { if (it.isNotEmpty()) listMemo[key] = System.currentTimeMillis() to it }
        } catch (e: Exception) {
            // Cancellation is rethrown, so a cancelled coroutine does not fall back to the memo.
            if (e is CancellationException) throw e
            // при ошибке отдаём запомненный список, если он не старше 10 минут
            listMemo[key]?.takeIf { System.currentTimeMillis() - it.first < 600_000 }?.second ?: throw e
        }
    }

    /** Трендовые и новые пулы сети, загруженные параллельно. */
    suspend fun gtWindow(network: String): List<TrendToken> = coroutineScope {
        // Both kinds load concurrently; if one throws, coroutineScope cancels the other and
        // rethrows. The result is trending followed by new, with no deduplication between them.
        listOf("trending", "new").map { kind -> async { list(network, kind) } }.awaitAll().flatten()
    }

    /** Цены нативных монет SOL/ETH/BNB, запрошенные параллельно; неудачные пропускаются. */
    suspend fun natives(): List<NativePx> = coroutineScope {
        val nativeTokens = listOf("SOL" to "solana", "ETH" to "eth", "BNB" to "bsc")
        nativeTokens.map { (symbol, chainId) ->
            async {
                // A failure for one symbol becomes null, and so does a null, zero or negative
                // price; filterNotNull then drops that entry.
                runCatching {
                    val price = if (symbol == "SOL") solUsd() else null
                    price?.takeIf { it > 0 }?.let { NativePx(symbol, chainId, it) }
                }.getOrNull()
            }
        }.awaitAll().filterNotNull()
    }

    /**
     * The token is lowercased, so lookups ignore the case of the address.
     */
    fun poolOf(network: String, token: String) = pools["$network:${token.lowercase()}"]

    fun rememberPool(network: String, token: String, pool: String?) {
        // A null or blank pool is ignored, so a failed lookup never overwrites a stored pool.
        if (!pool.isNullOrBlank()) pools["$network:${token.lowercase()}"] = pool
    }

    /** Coinbase spot с фолбэком на Jupiter. */
    suspend fun solUsd(): Double? = runCatching {
        // Any failure here, whether HTTP or JSON, falls back to the second source; if both fail
        // the result is null.
        JSONObject(get("https://api.coinbase.com/v2/prices/SOL-USD/spot"))
            .getJSONObject("data").getString("amount").toDouble()
    }.getOrElse {
        runCatching {
            JSONObject(get("https://lite-api.jup.ag/price/v3?ids=So11111111111111111111111111111111111111112"))
                .getJSONObject("So11111111111111111111111111111111111111112").getDouble("usdPrice")
        }.getOrNull()
    }

    /** Токены живой кривой pump.fun (ещё не завершённые), отобранные по резервам и капитализации. */
    suspend fun pumpCurve(): List<PumpCoin> {
        val urls = listOf(
            "https://frontend-api-v3.pump.fun/coins?offset=0&limit=50&sort=last_trade_timestamp&order=DESC&includeNsfw=false",
            "https://frontend-api-v3.pump.fun/coins?offset=0&limit=50&sort=market_cap&order=DESC&includeNsfw=false&complete=false",
        )
        val seen = HashSet<String>()
        val all = ArrayList<JSONObject>()
        for (url in urls) {
            // Each URL loads independently; a failing one adds nothing and the other still counts.
            all += runCatching {
                val arr = JSONArray(get(url))
                (0 until arr.length()).map { arr.getJSONObject(it) }
            }.getOrDefault(emptyList())
        }
        return all.mapNotNull { o ->
            val mint = o.optString("mint")
            // Coins are deduplicated by mint across both lists, and completed coins are skipped.
            if (!seen.add(mint) || o.optBoolean("complete")) return@mapNotNull null
            // Reserves must parse. Example: real_token_reserves 3.9655e14 gives 3.9655e14 / 1e6 /
            // 7.931e8 = 0.5, so progress is 50, clamped into 0..100.
            val reserves = o.optString("real_token_reserves").toDoubleOrNull() ?: return@mapNotNull null
            // доля распроданных с кривой токенов, %
            val progress = ((1 - reserves / 1e6 / 7.931e8) * 100).coerceIn(0.0, 100.0)
            val usdMc = o.optDouble("usd_market_cap", 0.0)
            val solMc = o.optDouble("market_cap", 0.0)
            val vSol = o.optDouble("virtual_sol_reserves", 0.0)
            val vTokens = o.optDouble("virtual_token_reserves", 0.0)
            // капитализация по виртуальным резервам, сверяется с заявленной
            val impliedMc = if (vSol > 0.0 && vTokens > 0.0) vSol / 1e9 / (vTokens / 1e6) * 1e9 else 0.0
            // Example: virtual_sol_reserves 3e10 and virtual_token_reserves 1e15 give 30 / 1e9 *
            // 1e9 = 30; with market_cap 32 the gap of 2 is within 3.2, so the coin passes. It also
            // needs market_cap at least 27, USD cap in (0, 150 000] and progress within 3 to 99.7.
            if (solMc < 27.0 || impliedMc <= 0.0 || abs(impliedMc - solMc) > solMc * 0.1 ||
                usdMc <= 0.0 || usdMc > 150_000.0 || progress < 3.0 || progress > 99.7
            ) return@mapNotNull null
            // created_timestamp is divided by 1000, and the kept coins are ordered by progress,
            // highest first.
            PumpCoin(
                mint, o.optString("name").trim(), o.optString("symbol").trim(),
                o.optString("image_uri").takeIf { it.startsWith("http") },
                usdMc, progress, o.optLong("created_timestamp", 0L) / 1000, o.optString("creator"),
            )
        }.sortedByDescending { it.progress }
    }

    // ограничитель запросов к GeckoTerminal: не больше 27 вызовов в минуту
    object GtBudget {
        /**
         * All access goes through synchronized(calls) in take.
         */
        private val calls = ArrayDeque<Long>() // отметки вызовов за последнюю минуту
        /**
         * Epoch milliseconds; a value in the past means no pause.
         */
        private var coolUntil = 0L

        /** 429 от апстрима — пауза на 20с. */
        fun cool() { coolUntil = System.currentTimeMillis() + 20_000 }

        /** Ждёт свободный слот не дольше 3с; с [drop] отказывает сразу при 16+ вызовах или во время паузы. */
        suspend fun take(drop: Boolean) {
            // Non-drop callers retry until 3 s after entry.
            val giveUp = System.currentTimeMillis() + 3_000
            while (System.currentTimeMillis() <= giveUp) {
                val now = System.currentTimeMillis()
                val cooling = now < coolUntil
                val inWindow = synchronized(calls) {
                    // Stamps older than 60 s are evicted before counting.
                    while (calls.isNotEmpty() && now - calls.first() > 60_000) calls.removeFirst()
                    // Counting and recording share one lock, so two callers cannot both take the
                    // last slot; n is the count before this caller's stamp.
                    calls.size.also { n -> if (n < 27 && !cooling && !(drop && n >= 16)) calls.addLast(now) }
                }
                // A drop caller never waits: 16 or more calls in the window, or an active pause,
                // fails at once.
                if (drop && (inWindow >= 16 || cooling)) throw IllegalStateException("gt budget")
                // This mirrors the condition under which the stamp was added, so returning here
                // always means a slot was recorded.
                if (inWindow < 27 && !cooling) {
                    return
                }
                // Polls every 400 ms, so a waiting caller gets several tries before the deadline.
                delay(400)
            }
            // The deadline passed without a free slot.
            throw IllegalStateException("gt budget")
        }
    }

}
