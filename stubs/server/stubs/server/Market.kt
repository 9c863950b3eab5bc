// Stand-in for the public market data APIs: GeckoTerminal, pump.fun (frontend and swap APIs),
// DexScreener, GoPlus, the price feeds (Coinbase, Jupiter, Coinbase Exchange, Binance) and Blockscout,
// each answering from the coins, pools and trades kept in Store.
package stubs.server

import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject
import stubs.server.Store.coin

object Market {
    private val WRAPPED = mapOf("solana" to "So11111111111111111111111111111111111111112", "base" to "0x4200000000000000000000000000000000000006",
        "robinhood" to "0x4200000000000000000000000000000000000006", "eth" to "0xc02aaa39b223fe8d0a0e5c4f27ead9083c756cc2", "bsc" to "0xbb4cdb9cbd36b01bd1cbaebf2de08d9173bc095c")
    private fun net(c: Coin) = c.chain
    private fun dexChain(c: Coin) = if (c.chain == "eth") "ethereum" else c.chain
    private fun native(chain: String) = when (chain) { "solana" -> "SOL"; "bsc" -> "BNB"; else -> "ETH" }
    private fun byPool(p: String) = Store.coins.values.firstOrNull { it.pool.equals(p, true) }
    private fun chs(c: Coin, keys: List<Pair<String, Long>>, f: (Coin, Long) -> Double) = JSONObject().apply { keys.forEach { (k, s) -> put(k, "%.4f".format(java.util.Locale.US, f(c, s))) } }
    private val ZERO = "is_honeypot buy_tax sell_tax is_mintable cannot_sell_all is_blacklisted slippage_modifiable hidden_owner is_proxy transfer_pausable".split(" ")
    private val W = listOf("m5" to 300L, "h1" to 3600L, "h6" to 21600L, "h24" to 86400L)

    fun handle(q: Req): MockResponse? {
        val seg = q.path.trim('/').split("/")
        return when {
            q.host == "api.geckoterminal.com" -> gecko(q, seg)
            q.host == "frontend-api-v3.pump.fun" && seg[0] == "coins" -> pumpCoins(q)
            q.host == "swap-api.pump.fun" && seg.getOrNull(2) != null -> coin(seg[2])?.let { c -> ok(obj("trades" to arr(c.trades.reversed().take(q.q("limit")?.toIntOrNull() ?: 50).map {
                obj("tx" to it.sig, "timestamp" to Store.iso(it.ts * 1000), "type" to if (it.buy) "buy" else "sell", "userAddress" to it.who, "amountSol" to it.q.toString(),
                    "amountUsd" to (it.q * Store.solUsd).toString(), "baseAmount" to it.t.toString(), "priceUsd" to (it.px * Store.solUsd).toString(), "priceSol" to it.px.toString()) }))) }
            q.host == "api.dexscreener.com" -> dex(q, seg)
            q.host == "api.gopluslabs.io" -> goplus(q, seg)
            // Only SOL, ETH and BNB get a price here, and any other base gives no answer. The
            // currency is always USD, whatever quote the path names. The Coinbase spot price API,
            // by contrast, prices many assets in the requested currency.
            q.host == "api.coinbase.com" -> price(seg.getOrNull(2)?.substringBefore('-'))?.let { ok(obj("data" to obj("amount" to it.first.toString(), "base" to seg[2].substringBefore('-'), "currency" to "USD"))) }
            // High and low are just the larger and smaller of open and last, and volume is a fixed
            // 100000. Coinbase Exchange stats instead report the traded 24-hour range and volume.
            q.host == "api.exchange.coinbase.com" -> price(seg.getOrNull(1)?.substringBefore('-'))?.let { (p, o) -> ok(obj("open" to o.toString(), "last" to p.toString(), "high" to maxOf(p, o).toString(), "low" to minOf(p, o).toString(), "volume" to "100000")) }
            q.host == "data-api.binance.vision" -> price(q.q("symbol")?.removeSuffix("USDT"))?.let { (p, o) -> ok(obj("symbol" to q.q("symbol"), "lastPrice" to p.toString(), "openPrice" to o.toString(), "priceChangePercent" to ((p / o - 1) * 100).toString())) }
            // Decimals is 9 for every id, even for coins kept with 6 or 18 decimals, unlike
            // Jupiter, which reports each token's own decimals.
            q.host == "lite-api.jup.ag" -> ok(JSONObject().apply { q.q("ids").orEmpty().split(",").forEach { id ->
                (if (id == WRAPPED["solana"]) Store.solUsd to Store.solOpen else coin(id)?.let { Store.usd(it) to Store.pxAt(it, Store.now() - 86400) * Store.solUsd })?.let { (p, o) ->
                    put(id, obj("usdPrice" to p, "priceChange24h" to (p / o - 1) * 100, "decimals" to 9)) } } })
            q.host.endsWith("blockscout.com") && seg.lastOrNull() == "token-balances" -> {
                val chain = when (q.host.substringBefore('.')) { "base" -> "base"; "eth" -> "eth"; else -> "robinhood" }
                ok(arr(Store.coins.values.filter { it.chain == chain && Store.bal(seg[3], it) > 0 }.map { c -> obj("token" to obj("address_hash" to c.addr, "symbol" to c.symbol,
                    "name" to c.name, "decimals" to c.decimals.toString(), "type" to "ERC-20"), "value" to Store.raw(Store.bal(seg[3], c), c.decimals)) }))
            }
            else -> null
        }
    }

    private fun price(sym: String?): Pair<Double, Double>? = when (sym?.uppercase()) {
        "SOL" -> Store.solUsd to Store.solOpen; "ETH" -> Store.ethUsd to Store.ethOpen; "BNB" -> Store.bnbUsd to Store.bnbOpen; else -> null
    }

    // ---- GeckoTerminal ----
    private fun gtPool(c: Coin) = obj("id" to "${net(c)}_${c.pool}", "type" to "pool", "attributes" to obj("address" to c.pool, "name" to "${c.symbol} / ${native(c.chain)}",
        "base_token_price_usd" to Store.usd(c).toString(), "market_cap_usd" to (Store.usd(c) * c.supply).toString(),
        "reserve_in_usd" to (c.vq * Store.nativeUsd(c.chain) * 2).toString(), "pool_created_at" to Store.iso(c.created),
        "price_change_percentage" to chs(c, W, Store::change), "volume_usd" to chs(c, W, Store::vol)),
        "relationships" to obj("base_token" to obj("data" to obj("id" to "${net(c)}_${c.addr}", "type" to "token"))))
    private fun gtToken(c: Coin) = obj("id" to "${net(c)}_${c.addr}", "type" to "token", "attributes" to obj("address" to c.addr, "name" to c.name, "symbol" to c.symbol,
        "image_url" to c.image, "decimals" to c.decimals))

    private fun gecko(q: Req, seg: List<String>): MockResponse? {
        val n = seg.getOrNull(3) ?: return null
        val on = Store.coins.values.filter { it.chain == n }
        return when (seg.getOrNull(4)) {
            "trending_pools", "new_pools" -> {
                val s = Store.secs(q.q("duration") ?: "24h")
                // Trending ranks pools by volume over the duration window, and every pool on the
                // network comes back in one response with no paging, unlike GeckoTerminal, which
                // returns its lists a page at a time.
                val list = if (seg[4] == "new_pools") on.sortedByDescending { it.created } else on.sortedByDescending { Store.vol(it, s) }
                ok(obj("data" to arr(list.map(::gtPool)), "included" to arr(list.map(::gtToken))))
            }
            "tokens" -> coin("$n:${seg[5]}")?.let { ok(obj("data" to arr(listOf(gtPool(it))))) } ?: coin(seg[5])?.let { ok(obj("data" to arr(listOf(gtPool(it))))) }
            "pools" -> byPool(seg[5])?.let { c -> when (seg.getOrNull(6)) {
                "trades" -> ok(obj("data" to arr(c.trades.reversed().take(100).map { t -> val u = Store.nativeUsd(c.chain)
                    obj("type" to "trade", "attributes" to obj("tx_hash" to t.sig, "block_timestamp" to Store.iso(t.ts * 1000), "kind" to if (t.buy) "buy" else "sell",
                        "tx_from_address" to t.who, "from_token_amount" to (if (t.buy) t.q else t.t).toString(), "to_token_amount" to (if (t.buy) t.t else t.q).toString(),
                        "volume_in_usd" to (t.q * u).toString(), "price_to_in_usd" to (if (t.buy) t.px * u else u).toString(), "price_from_in_usd" to (if (t.buy) u else t.px * u).toString())) })))
                "ohlcv" -> { val unit = when (seg.getOrNull(7)) { "minute" -> 60L; "hour" -> 3600L; else -> 86400L }
                    val list = Store.candles(c, unit * (q.q("aggregate")?.toLongOrNull() ?: 1))
                    ok(obj("data" to obj("attributes" to obj("ohlcv_list" to arr((list.length() - 1 downTo 0).map { list.get(it) })))))
                }
                null -> ok(obj("data" to gtPool(c)))
                else -> null
            } }
            else -> null
        }
    }

    // ---- pump.fun ----
    private fun pumpCoins(q: Req): MockResponse {
        var list = Store.coins.values.filter { it.sol && !it.app }
        q.q("complete")?.let { f -> list = list.filter { it.complete == f.toBoolean() } }
        list = when (q.q("sort")) {
            "market_cap" -> list.sortedByDescending { it.px() }
            "last_trade_timestamp" -> list.sortedByDescending { it.trades.lastOrNull()?.ts ?: 0 }
            else -> list.sortedByDescending { it.created }
        }.let { if (q.q("order") == "ASC") it.reversed() else it }
        val off = q.q("offset")?.toIntOrNull() ?: 0
        return ok(arr(list.drop(off).take(q.q("limit")?.toIntOrNull() ?: 50).map { c ->
            obj("mint" to c.addr, "name" to c.name, "symbol" to c.symbol, "image_uri" to c.image, "creator" to c.creator, "created_timestamp" to c.created, "complete" to c.complete,
                "market_cap" to c.px() * c.supply, "usd_market_cap" to Store.usd(c) * c.supply, "virtual_sol_reserves" to (c.vq * 1e9).toLong(),
                "virtual_token_reserves" to (c.vt * 1e6).toLong(), "real_token_reserves" to (maxOf(0.0, c.vt - 279.9e6) * 1e6).toLong()) }))
    }

    // ---- DexScreener ----
    private fun pair(c: Coin): JSONObject { val u = Store.nativeUsd(c.chain); val px = Store.usd(c)
        return obj("chainId" to dexChain(c), "pairAddress" to c.pool, "baseToken" to obj("address" to c.addr, "name" to c.name, "symbol" to c.symbol),
            "quoteToken" to obj("address" to WRAPPED[c.chain], "name" to "Wrapped " + native(c.chain), "symbol" to "W" + native(c.chain)),
            "priceUsd" to px.toString(), "priceNative" to (px / u).toString(), "priceChange" to JSONObject().apply { W.forEach { (k, s) -> put(k, Store.change(c, s)) } },
            "volume" to JSONObject().apply { W.forEach { (k, s) -> put(k, Store.vol(c, s)) } },
            "liquidity" to obj("usd" to c.vq * u * 2), "fdv" to px * c.supply, "marketCap" to px * c.supply,
            "pairCreatedAt" to c.created, "info" to obj("imageUrl" to c.image))
    }

    private fun dex(q: Req, seg: List<String>): MockResponse? = when {
        seg.take(3) == listOf("latest", "dex", "search") -> { val s = q.q("q").orEmpty().trim().removePrefix("$")
            ok(obj("schemaVersion" to "1.0.0", "pairs" to arr(Store.coins.values.filter { s.isNotEmpty() && (it.name.contains(s, true) || it.symbol.contains(s, true) || it.addr.equals(s, true)) }.map(::pair)))) }
        // A wrapped native coin's pairs are those it quotes.
        seg.take(3) == listOf("latest", "dex", "tokens") -> ok(obj("schemaVersion" to "1.0.0", "pairs" to arr(seg[3].split(",")
            .flatMap { a -> coin(a)?.let(::listOf) ?: Store.coins.values.filter { WRAPPED[it.chain].equals(a, true) } }.map(::pair))))
        seg.take(2) == listOf("tokens", "v1") -> ok(arr(seg.getOrNull(3)?.let { list -> val ch = seg[2]; list.split(",").mapNotNull { a ->
            coin(if (ch == "solana") a else "${if (ch == "ethereum") "eth" else ch}:$a") } }.orEmpty().map(::pair)))
        else -> null
    }

    // ---- GoPlus ----
    private fun goplus(q: Req, seg: List<String>): MockResponse {
        val res = JSONObject()
        q.q("contract_addresses").orEmpty().split(",").forEach { a ->
            val c = if (seg.getOrNull(3) == "solana") coin(a) else coin(mapOf("56" to "bsc", "1" to "eth", "8453" to "base", "4663" to "robinhood")[seg.getOrNull(3)] + ":" + a)
            c ?: return@forEach
            val h = Store.holders(c); val dev = h.firstOrNull { it.first.equals(c.creator, true) }?.second ?: 0.0
            // Apart from the holders and creator share, the flags are fixed. Every Solana
            // authority has status 0. EVM tokens always show open source, a zero owner, all risk
            // fields 0 unless the seed marks a honeypot, and one fully locked LP holder. GoPlus
            // reads these from each token instead.
            if (c.sol) res.put(a, obj("mintable" to obj("status" to "0"), "freezable" to obj("status" to "0"), "metadata_mutable" to obj("status" to "0"),
                "transfer_fee" to JSONObject(), "balance_mutable_authority" to obj("status" to "0"), "closable" to obj("status" to "0"), "transfer_hook" to JSONArray(),
                "non_transferable" to "0", "holder_count" to h.count { !it.third }.toString(),
                "holders" to arr(h.take(20).map { obj("account" to it.first, "percent" to (it.second / 100).toString(), "is_locked" to if (it.third) 1 else 0, "tag" to if (it.third) "pool" else "") }),
                "creators" to arr(listOf(obj("address" to c.creator, "percent" to (dev / 100).toString()))),
                "dex" to arr(if (c.complete) listOf(obj("dex_name" to "pumpswap", "burn_percent" to "100")) else emptyList())))
            else res.put(a.lowercase(), obj("is_open_source" to "1", "owner_address" to "0x0000000000000000000000000000000000000000", "creator_address" to c.creator, "creator_percent" to (dev / 100).toString(), "holder_count" to h.count { !it.third }.toString(),
                "holders" to arr(h.take(20).map { obj("address" to it.first, "percent" to (it.second / 100).toString(), "is_contract" to if (it.third) 1 else 0, "is_locked" to 0) }),
                "lp_holders" to arr(listOf(obj("address" to "0x000000000000000000000000000000000000dead", "percent" to "1.0", "is_locked" to 1)))).apply { ZERO.forEach { put(it, "0") }; if (c.seed.optBoolean("honeypot")) put("is_honeypot", "1") })
        }
        return ok(obj("code" to 1, "message" to "OK", "result" to res))
    }
}
