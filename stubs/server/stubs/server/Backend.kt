// Stand-in for the app backend (app-backend.example), the backend (backend.example), the companion site
// (coinclub.example), the social server (social.example) and the activity host (jokehouse.example):
// answers from the kept data in Store and records what the app posts.
package stubs.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.math.BigInteger
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import org.json.JSONArray
import org.json.JSONObject
import org.sol4k.Base58
import stubs.server.Store.coin
import stubs.server.Store.now

object Backend {
    const val SITE = "https://coinclub.example/"
    val ROUTER = "0x" + Store.hex(Store.hash("router")).take(40)
    val files = HashMap<String, ByteArray>(); val metas = HashMap<String, JSONObject>()
    val chatTokens = HashMap<String, String>(); val activity = ArrayList<JSONObject>(); val reports = ArrayList<JSONObject>()

    fun reset() { files.clear(); metas.clear(); chatTokens.clear(); activity.clear(); reports.clear() }


    private fun coinJson(c: Coin) = obj("mint" to c.addr, "name" to c.name, "symbol" to c.symbol, "image" to c.image, "creator" to c.creator,
        "creatorHandle" to Store.user(c.creator)?.optString("x")?.ifEmpty { null }, "description" to c.desc, "twitter" to c.twitter,
        "telegram" to c.telegram, "website" to c.website, "launcher" to c.launcher, "createdAt" to Store.iso(c.created),
        "engine" to c.engine, "dbcPool" to c.pool.takeIf { c.engine == "dbc" })

    private fun list(chain: String, kind: String?, win: String?): JSONObject {
        val hidden = Store.seed.optJSONObject("site")?.optJSONArray("hidden")?.toString().orEmpty()
        val all = Store.coins.values.filter { it.chain == chain && it.addr !in hidden }
        val s = Store.secs(win)
        val sorted = when (kind) {
            "new" -> all.sortedByDescending { it.created }
            "movers" -> all.sortedByDescending { kotlin.math.abs(Store.change(it, s)) }
            else -> all.sortedByDescending { Store.vol(it, s) }
        }
        return obj("tokens" to arr(sorted.map { Store.trend(it, win) }), "updatedAt" to System.currentTimeMillis())
    }

    private fun stats(c: Coin) = obj("volume24hLamports" to (Store.recent(c, 86400).sumOf { it.q } * 1e9).toLong().toString(),
        "volumeAllLamports" to (c.trades.sumOf { it.q } * 1e9).toLong().toString(), "buys" to c.trades.count { it.buy },
        "sells" to c.trades.count { !it.buy }, "traders" to c.trades.map { it.who }.distinct().size, "lastPrice" to c.px(),
        "devSold" to c.trades.any { !it.buy && it.who == c.creator }, "change24h" to Store.change(c, 86400),
        "creatorFeesLamports" to (c.trades.sumOf { it.q } * 0.003 * 1e9).toLong().toString())

    private fun price(c: Coin?, id: String): JSONObject? {
        val wrapped = mapOf("0x4200000000000000000000000000000000000006" to Store.ethUsd, "0xc02aaa39b223fe8d0a0e5c4f27ead9083c756cc2" to Store.ethUsd,
            "0xbb4cdb9cbd36b01bd1cbaebf2de08d9173bc095c" to Store.bnbUsd, "so11111111111111111111111111111111111111112" to Store.solUsd)
        val p = c?.let { Store.usd(it) } ?: wrapped[id.substringAfter(':').lowercase()] ?: return null
        return obj("price" to p, "ch24h" to (c?.let { Store.change(it, 86400) } ?: 0.0), "t" to System.currentTimeMillis())
    }

    private fun holdersJson(c: Coin) = arr(Store.holders(c).map { obj("addr" to it.first, "pct" to it.second, "curve" to it.third) })

    private fun calls(): JSONObject {
        val rows = Store.calls.map { o ->
            val c = coin(o.getString("mint"))!!; val at = o.getLong("at"); val p0 = Store.pxAt(c, at)
            val peak = maxOf(c.px(), c.trades.filter { it.ts >= at }.maxOfOrNull { it.px } ?: p0)
            obj("id" to o.getString("id"), "xUserId" to o.getString("x"), "mint" to c.addr, "name" to c.name, "symbol" to c.symbol,
                "handle" to o.getString("handle"), "avatar" to o.optString("avatar").ifEmpty { null }, "note" to o.optString("note"),
                "mcapSol" to p0 * c.supply, "nowMcapSol" to c.px() * c.supply, "changePct" to (c.px() / p0 - 1) * 100,
                "multiple" to c.px() / p0, "peakMultiple" to peak / p0, "createdAt" to Store.iso(at * 1000), "rx" to o.optJSONObject("rx"))
        }.sortedByDescending { it.getString("createdAt") }
        val leaders = rows.groupBy { it.getString("xUserId") }.map { (x, cs) ->
            obj("xUserId" to x, "handle" to cs[0].getString("handle"), "calls" to cs.size, "avgPct" to cs.map { it.getDouble("changePct") }.average(),
                "avgPeak" to cs.map { it.getDouble("peakMultiple") }.average(), "winRate" to cs.count { it.getDouble("changePct") > 0 }.toDouble() / cs.size,
                "best" to cs.maxBy { it.getDouble("peakMultiple") })
        }
        return obj("calls" to arr(rows), "leaders" to obj("byAverage" to arr(leaders.sortedByDescending { it.getDouble("avgPct") }),
            "byBest" to arr(leaders.sortedByDescending { it.getJSONObject("best").getDouble("peakMultiple") })))
    }

    private fun portfolio(w: String): JSONObject {
        val held = ArrayList<JSONObject>(); val closed = ArrayList<JSONObject>()
        for (c in Store.coins.values.filter { it.sol }) {
            val mine = c.trades.filter { it.who == w }; val qty = Store.bal(w, c)
            if (mine.isEmpty() && qty <= 1e-9) continue
            val spent = mine.filter { it.buy }.sumOf { it.q }; val sold = mine.filter { !it.buy }.sumOf { it.q }
            val got = mine.filter { it.buy }.sumOf { it.t }; val avg = if (got > 0) spent / got else null
            val value = qty * c.px()
            val pos = obj("spentSol" to spent, "soldSol" to sold, "costSol" to (avg ?: 0.0) * qty, "qty" to qty, "avgPrice" to avg,
                "buys" to mine.count { it.buy }, "sells" to mine.count { !it.buy })
            val h = obj("mint" to c.addr, "name" to c.name, "symbol" to c.symbol, "image" to c.image, "amount" to qty, "priceSol" to c.px(),
                "valueSol" to value, "pnlSol" to value + sold - spent, "pos" to pos)
            if (qty > 1e-9) held += h else closed += h
        }
        val sol = (Store.lamports[w] ?: 0) / 1e9
        val history = (24 downTo 0).map { h -> val ts = now() - h * 3600
            JSONArray().put(ts).put(sol + Store.coins.values.filter { it.sol }.sumOf { Store.bal(w, it) * Store.pxAt(it, ts) }) }
        val act = Store.coins.values.flatMap { it.trades }.filter { it.who == w && it.coin.sol }.sortedByDescending { it.ts }.take(50).map {
            obj("mint" to it.coin.addr, "symbol" to it.coin.symbol, "image" to it.coin.image, "side" to if (it.buy) "buy" else "sell",
                "sol" to it.q, "tokens" to it.t, "ts" to it.ts, "sig" to it.sig) }
        val created = Store.coins.values.filter { it.creator == w }.map { obj("mint" to it.addr, "name" to it.name, "symbol" to it.symbol, "image" to it.image, "createdAt" to Store.iso(it.created)) }
        return obj("wallet" to w, "sol" to sol, "totalSol" to sol + held.sumOf { it.getDouble("valueSol") }, "holdings" to arr(held),
            "closed" to arr(closed), "history" to arr(history), "activity" to arr(act), "created" to arr(created))
    }

    fun parts(q: Req): Map<String, ByteArray> {
        val b = q.r.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')?.ifEmpty { null } ?: return emptyMap()
        return String(q.body, Charsets.ISO_8859_1).split("--$b").mapNotNull { p ->
            val i = p.indexOf("\r\n\r\n"); if (i < 0) return@mapNotNull null
            Regex("name=\"([^\"]+)\"").find(p.substring(0, i))?.groupValues?.get(1)?.let { it to p.substring(i + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1) }
        }.toMap()
    }

    /** Keeps uploaded coin art and metadata; answers with their URLs on [host]. */
    fun upload(q: Req, host: String): JSONObject? {
        val p = parts(q); val f = { k: String -> p[k]?.let { String(it) }.orEmpty() }
        if (f("name").isBlank() || f("symbol").isBlank()) return null
        val id = Store.hex(Store.bytes(8)); val img = p["image"] ?: p["icon"]
        val image = if (img != null && img.isNotEmpty()) { files[id] = img; "https://$host/img/$id" } else ""
        p["icon"]?.takeIf { it.isNotEmpty() }?.let { files["$id-icon"] = it }
        val uri = "https://$host/meta/$id"
        metas[uri] = obj("name" to f("name"), "symbol" to f("symbol"), "description" to f("description"), "image" to image,
            "twitter" to f("twitter"), "telegram" to f("telegram"), "website" to f("website"))
        return obj("image" to image, "permImage" to image, "uri" to uri, "permanentUri" to uri)
    }

    fun app(q: Req): MockResponse? {
        val c = coin(q.q("mint") ?: q.q("addr")?.let { a -> q.q("chain")?.takeIf { it != "solana" }?.let { "$it:$a" } ?: a })
        return when (q.path) {
            "/api/coins" -> if (q.q("mint") != null) c?.takeIf { it.app }?.let { ok(coinJson(it)) } else ok(arr(Store.coins.values.filter { it.app }.map(::coinJson)))
            "/api/price" -> price(coin(q.q("id")), q.q("id").orEmpty())?.let(::ok)
            "/api/sol-price" -> ok(obj("usd" to Store.solUsd))
            "/api/trending" -> if (q.q("mint") != null) c?.let { ok(Store.trend(it)) } else ok(list("solana", q.q("list"), q.q("window")))
            "/api/trades" -> q.q("mints")?.let { ms -> ok(obj("stats" to JSONObject().apply { ms.split(",").forEach { m -> coin(m)?.let { put(m, stats(it)) } } })) }
                ?: c?.let { ok(obj("trades" to arr(it.trades.reversed().take(100).map { t -> obj("sig" to t.sig, "trader" to t.who, "side" to if (t.buy) "buy" else "sell",
                    "solAmount" to (t.q * 1e9).toLong().toString(), "tokenAmount" to (t.t * 1e6).toLong().toString(), "price" to t.px, "timestamp" to t.ts) }), "stats" to stats(it))) }
            "/api/profile" -> social(q)
            "/api/names" -> ok(obj("name" to nameCheck { it.name.equals(q.q("name"), true) }, "ticker" to nameCheck { it.symbol.equals(q.q("symbol"), true) }))
            "/api/evm/list" -> ok(list(q.q("chain").orEmpty(), q.q("list"), q.q("window")))
            "/api/evm/token" -> c?.let { ok(Store.trend(it)) }
            "/api/curve-live" -> c?.let { ok(obj("vs" to (it.vq * 1e9).toLong().toString(), "vt" to (it.vt * 1e6).toLong().toString(), "complete" to it.complete, "t" to System.currentTimeMillis())) }
            "/api/live-trades" -> c?.let { ok(obj("trades" to arr(it.trades.reversed().take(50).map { t -> obj("sig" to t.sig, "t" to t.ts, "side" to if (t.buy) "buy" else "sell",
                "trader" to t.who, "sol" to t.q, "usd" to t.q * Store.nativeUsd(it.chain), "tok" to t.t, "pxUsd" to t.px * Store.nativeUsd(it.chain), "pxSol" to t.px) }))) }
            "/api/calls" -> ok(calls())
            "/api/evm/flag" -> Store.seed.getJSONObject("flags").let { ok(obj("on" to it.optBoolean("evm"), "trade" to it.optBoolean("evmTrade"))) }
            "/api/evm/ohlcv", "/api/ohlcv" -> (c ?: Store.coins.values.firstOrNull { it.pool.equals(q.q("addr"), true) })?.let { ok(obj("tf" to q.q("tf"), "candles" to Store.candles(it, Store.secs(q.q("tf"))))) }
            "/api/evm/price" -> price(c, q.q("addr").orEmpty())?.let(::ok)
            "/api/ext-info" -> c?.let { ok(obj("pool" to obj("dex" to if (it.sol) (if (it.complete) "pumpswap" else it.engine ?: "pump") else "uniswap",
                "liqUsd" to it.vq * Store.nativeUsd(it.chain) * 2, "createdAt" to it.created, "pairs" to 1), "holders" to holdersJson(it))) }
            "/api/holders" -> c?.let { ok(obj("rows" to holdersJson(it))) }
            "/api/portfolio" -> ok(portfolio(q.q("wallet").orEmpty()))
            "/api/comments" -> if (q.post) {
                val mint = q.json.optString("mint"); val text = q.json.optString("text").trim(); val w = q.json.optString("wallet")
                when {
                    coin(mint) == null -> err(404, "not_found")
                    text.isEmpty() -> err(400, "empty")
                    text.length > 500 -> err(400, "too_long")
                    else -> { val m = obj("id" to "m${Store.comments.size + 1}", "mint" to coin(mint)!!.addr, "wallet" to w, "handle" to Store.name(w), "text" to text,
                        "createdAt" to Store.iso(System.currentTimeMillis())); Store.comments += m; ok(m) }
                }
            } else ok(arr(Store.comments.filter { it.getString("mint") == c?.addr }.reversed()))
            "/api/report" -> if (q.json.optString("id").isBlank()) err(400, "id required") else { reports += q.json; ok(obj("ok" to true)) }
            "/api/site" -> Store.seed.getJSONObject("site").let { ok(obj("hidden" to it.optJSONArray("hidden"), "featured" to arr(it.optJSONArray("featured").let { a -> (0 until a.length()).mapNotNull { i -> Store.coins.values.firstOrNull { x -> x.symbol == a.getString(i) }?.addr } }))) }
            "/api/upload" -> ok(upload(q, "app-backend.example") ?: obj("error" to "name and symbol are required"))
            "/api/dbc/create" -> dbcCreate(q.json)
            "/api/dbc/submit" -> Chains.submit(q.json.optString("tx"))?.let { ok(obj("sig" to it)) } ?: err(400, "bad transaction")
            "/api/dbc/register" -> coin(q.json.optString("mint"))?.let { k ->
                val j = q.json; k.image = j.optString("image", k.image); k.uri = j.optString("uri", k.uri); k.desc = j.optString("description")
                k.twitter = j.optString("twitter"); k.telegram = j.optString("telegram"); k.website = j.optString("website"); k.launcher = j.optString("launcher")
                ok(obj("ok" to true)) }
            "/api/tx/buy", "/api/tx/sell" -> buildTrade(q.path.endsWith("buy"), q.json)
            "/api/evm/quote" -> evmQuote(q)
            else -> img(q)
        }
    }

    private fun nameCheck(taken: (Coin) -> Boolean) = if (Store.coins.values.any(taken)) obj("ok" to false, "reason" to "taken") else obj("ok" to true)

    private fun dbcCreate(j: JSONObject): MockResponse {
        val payer = j.optString("payer"); val name = j.optString("name"); val symbol = j.optString("symbol")
        if (name.isBlank() || symbol.isBlank()) return ok(obj("error" to "name and symbol are required"))
        val buy = j.optDouble("buySol", 0.0)
        if ((Store.lamports[payer] ?: 0) < ((buy + 0.02) * 1e9).toLong()) return ok(obj("error" to "Not enough SOL"))
        val mint = Base58.encode(Store.bytes(32))
        val tx = Chains.buildTx(payer, "create $mint") { sig ->
            val c = Coin("solana", mint, name, symbol, j.optString("creator", payer), System.currentTimeMillis())
            c.app = true; c.engine = "dbc"; c.launcher = payer; c.uri = j.optString("uri"); c.pool = Base58.encode(Store.hash("curve:$mint"))
            metas[c.uri]?.let { m -> c.image = m.optString("image"); c.desc = m.optString("description"); c.twitter = m.optString("twitter")
                c.telegram = m.optString("telegram"); c.website = m.optString("website") }
            c.seed = obj("fairHours" to if (j.optBoolean("fair")) 24 else null, "capSol" to 0.5, "rewardsPct" to j.optInt("rewardsPct"))
            Store.lamports[payer] = (Store.lamports[payer] ?: 0) - 20_000_000
            Store.add(c)
            if (buy > 0) Store.trade(c, payer, true, buy, sig = sig)
        }
        return ok(obj("tx" to tx, "mint" to mint))
    }

    private fun buildTrade(buy: Boolean, j: JSONObject): MockResponse {
        val c = coin(j.optString("mint")) ?: return ok(obj("error" to "Coin not found"))
        val w = j.optString("wallet"); val a = j.optString("amount")
        val amt = if (buy) a.toDoubleOrNull()?.let { if (it >= 1e5) it / 1e9 else it } ?: 0.0
        else { val b = Store.bal(w, c); val v = a.removeSuffix("%").toDoubleOrNull() ?: 0.0
            (if (a.endsWith("%")) b * v / 100 else if (v > b * 1.0001 && v / 1e6 <= b * 1.0001) v / 1e6 else v).let { if (it > b && it <= b * 1.01) b else it } }
        if (amt <= 0) return ok(obj("error" to "Enter an amount"))
        if (buy && (Store.lamports[w] ?: 0) < (amt * 1e9).toLong()) return ok(obj("error" to "Not enough SOL"))
        if (!buy && Store.bal(w, c) < amt) return ok(obj("error" to "Not enough tokens"))
        val tx = Chains.buildTx(w, "${if (buy) "buy" else "sell"} ${c.addr} $amt") { sig -> if (Store.trade(c, w, buy, amt, sig = sig) == null) Store.sigs[sig] = false }
        return ok(obj("tx" to tx, "engine" to (c.engine ?: if (c.complete) "pumpswap" else "pump")))
    }

    private fun evmQuote(q: Req): MockResponse {
        val chain = q.q("chain").orEmpty(); val c = coin("$chain:${q.q("token")}") ?: return err(404, "not_found")
        // A token the safety check flags as a honeypot (as GoPlus reports it) is not quoted.
        if (c.seed.optBoolean("honeypot")) return err(400, "unsafe_token")
        val buy = q.q("side") == "buy"; val raw = q.q("amount")?.toBigIntegerOrNull() ?: return err(400, "bad_amount")
        val taker = q.q("taker").orEmpty().lowercase()
        val amt = BigDecimal(raw).movePointLeft(if (buy) 18 else c.decimals).toDouble()
        val out = if (buy) c.vt - c.vq * c.vt / (c.vq + amt) else c.vq - c.vq * c.vt / (c.vt + amt)
        if (amt <= 0 || out >= (if (buy) c.vt else c.vq) * 0.9) return err(400, "no_liquidity")
        val allowed = Store.allowances["$chain|${c.addr}|$taker|${ROUTER.lowercase()}"] ?: BigInteger.ZERO
        val id = Store.hex(Store.bytes(16))
        Store.pending[id] = { h -> if (Store.trade(c, taker, buy, amt, sig = h) == null) Store.sigs[h] = false }
        val outRaw = Store.raw(out, if (buy) c.decimals else 18)
        val data = "0x7c025200" + c.addr.removePrefix("0x").padStart(64, '0') + raw.toString(16).padStart(64, '0') + id.padStart(64, '0')
        return ok(obj("transaction" to obj("to" to ROUTER, "data" to data, "value" to if (buy) raw.toString() else "0", "gas" to "250000", "gasPrice" to "1000000000"),
            "buyAmount" to outRaw, "sellAmount" to raw.toString(), "minBuyAmount" to Store.raw(out * 0.9, if (buy) c.decimals else 18),
            "issues" to obj("allowance" to if (!buy && allowed < raw) obj("spender" to ROUTER, "actual" to allowed.toString()) else null)))
    }

    /** Uploaded files and metadata, and generated coin art. */
    fun img(q: Req): MockResponse? {
        val id = q.path.substringAfterLast('/')
        return when {
            q.path.startsWith("/img/") -> files[id]?.let { MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(it)) }
            q.path.startsWith("/meta/") -> metas["https://${q.host}${q.path}"]?.let(::ok)
            else -> null
        }
    }

    fun art(seed: String): MockResponse {
        val h = seed.hashCode(); val im = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 96) for (y in 0 until 96) im.setRGB(x, y, Color.HSBtoRGB(((h and 0xff) + x + y) / 360f, 0.6f, 0.5f + ((x * y + h) % 50) / 100f))
        val out = ByteArrayOutputStream().also { ImageIO.write(im, "png", it) }
        return MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(out.toByteArray()))
    }

    // ---- backend.example ----
    fun backend(q: Req): MockResponse? = when (q.path) {
        "/api/bubble-links" -> {
            val a = q.q("addrs").orEmpty().split(",").take(20)
            val links = a.indices.flatMap { i -> (i + 1 until a.size).map { j -> i to j } }.filter { (i, j) ->
                val x = a[i] to a[j]; x in Store.follows || (x.second to x.first) in Store.follows || x in Store.links || (x.second to x.first) in Store.links }
            ok(obj("links" to arr(links.map { JSONArray().put(it.first).put(it.second) })))
        }
        "/api/follow" -> social(q)
        "/api/creator-history" -> {
            val w = q.q("wallet").orEmpty(); val made = Store.coins.values.filter { it.creator.equals(w, true) }
            ok(obj("coins" to made.size, "dumped" to made.count { c -> val t = c.trades.filter { it.who.equals(w, true) }
                t.any { !it.buy } && t.filter { !it.buy }.sumOf { it.t } >= 0.5 * t.filter { it.buy }.sumOf { it.t } },
                "recent7d" to made.count { it.created > System.currentTimeMillis() - 7 * 86400_000L }))
        }
        else -> null
    }

    // ---- social.example ----
    fun social(q: Req): MockResponse? = when {
        q.path == "/api/profile" -> ok(obj("profiles" to JSONObject().apply {
            q.q("wallets").orEmpty().split(",").forEach { w -> Store.user(w)?.let { u -> put(w, obj("wallet" to w, "username" to u.optString("name").ifEmpty { null },
                "avatar" to u.optString("avatar").ifEmpty { null }, "verified" to u.optBoolean("verified"))) } } }))
        q.path == "/api/follow" && q.post -> {
            val j = q.json; val from = j.optString("from"); val to = j.optString("to")
            when {
                j.optString("signature").isBlank() -> err(401, "Signature required")
                from.isBlank() || to.isBlank() || from == to -> err(400, "You can't follow that wallet")
                else -> { if (j.optBoolean("follow")) Store.follows += from to to else Store.follows -= from to to; ok(follow(to, from)) }
            }
        }
        q.path == "/api/follow" -> q.q("list")?.let { l -> val w = q.q("wallet")
            ok(obj("wallets" to arr(Store.follows.filter { if (l == "followers") it.second == w else it.first == w }.map { if (l == "followers") it.first else it.second }))) }
            ?: ok(follow(q.q("wallet").orEmpty(), q.q("me")))
        else -> null
    }

    private fun follow(w: String, me: String?) = obj("following" to Store.follows.count { it.first == w }, "followers" to Store.follows.count { it.second == w },
        "iFollow" to (me != null && (me to w) in Store.follows))

    // ---- jokehouse.example ----
    fun activity(q: Req): MockResponse? = when (q.path) {
        "/api/activity" -> if (q.json.optString("wallet").isBlank()) err(400, "wallet required") else { activity += q.json; ok(obj("ok" to true)) }
        // The admin preview lifts the Pro plan's limits: like a licence server, it always refuses (no cookie).
        "/admin" -> MockResponse().setResponseCode(302).setHeader("Location", "https://jokehouse.example/")
        else -> null
    }

    // ---- coinclub.example ----
    fun site(q: Req): MockResponse? {
        val j = q.json; val w = q.s("wallet")
        val u = Store.user(w) ?: if (w.isNotBlank()) obj("wallet" to w).also { Store.users += it } else null
        if (q.post && q.path != "/api/room" && u == null) return err(400, "wallet required")
        return when (q.path) {
            "/api/achievements" -> if (q.post) {
                val frame = j.optString("frame"); val frames = achievements(w).second
                when { j.optString("signature").isBlank() -> err(401, "Signature required")
                    frame.isNotBlank() && frame !in frames -> err(400, "That frame isn't unlocked yet")
                    else -> { u!!.put("frame", frame); ok(obj("ok" to true)) } }
            } else achievements(w).let { (list, frames) -> ok(obj("achievements" to arr(list), "frames" to arr(frames), "frame" to u?.optString("frame")?.ifEmpty { null })) }
            "/api/referral" -> if (q.post) {
                val code = j.optString("code"); val owner = Store.users.firstOrNull { it.optString("code") == code }
                ok(when { j.optString("signature").isBlank() -> obj("ok" to false, "reason" to "bad_signature")
                    owner == null -> obj("ok" to false, "reason" to "unknown_code")
                    owner === u -> obj("ok" to false, "reason" to "self")
                    u!!.has("invitedBy") -> obj("ok" to false, "reason" to "already_invited")
                    Store.coins.values.any { c -> c.trades.any { it.who == w } } -> obj("ok" to false, "reason" to "already_trader")
                    else -> { u.put("invitedBy", code); obj("ok" to true) } })
            } else u?.let { referral(it) }
            "/api/coin-lock" -> ok(JSONObject().apply { q.q("mints").orEmpty().split(",").forEach { m -> coin(m)?.takeIf { it.seed.has("lockDays") }?.let { c ->
                val d = c.seed.getInt("lockDays"); put(m, obj("until" to c.created + d * 86400_000L, "days" to d, "escrow" to Base58.encode(Store.hash("escrow:" + c.addr)))) } } })
            "/api/coin-fx" -> coin(q.q("mint"))?.let { c -> val s = c.seed
                ok(obj("fair" to if (s.has("fairHours") && !s.isNull("fairHours")) obj("until" to c.created + s.getLong("fairHours") * 3600_000, "capSol" to s.optDouble("capSol", 0.5)) else null,
                    "rewardsPct" to s.optInt("rewardsPct"), "tgInvite" to s.optString("tg").ifEmpty { null }, "bot" to s.optString("bot").ifEmpty { null },
                    "live" to s.optJSONObject("live")?.let { l -> obj("kind" to l.optString("kind"), "id" to l.optString("id"), "url" to l.optString("url"),
                        "title" to l.optString("title"), "startedAt" to System.currentTimeMillis() - l.optLong("startedAgo") * 1000, "scheduledAt" to 0) })) }
            "/api/rewards" -> u?.let { rewards(it, q) }
            "/api/live" -> ok(obj("items" to arr(Store.coins.values.filter { it.seed.has("live") }.map { c -> obj("mint" to c.addr, "name" to c.name,
                "symbol" to c.symbol, "image" to c.image, "kind" to c.seed.getJSONObject("live").optString("kind"), "live" to true) })))
            "/api/room" -> if (q.post) {
                val by = chatTokens[j.optString("token")]; val text = j.optString("text").trim()
                when { by == null -> err(401, "Sign in to chat"); text.isEmpty() -> err(400, "Empty message")
                    coin(j.optString("mint")) == null -> err(404, "not_found")
                    else -> { Store.room += obj("id" to "r${Store.room.size + 1}", "mint" to coin(j.optString("mint"))!!.addr, "w" to by, "t" to System.currentTimeMillis(), "text" to text.take(280)); ok(obj("ok" to true)) } }
            } else ok(obj("msgs" to arr(Store.room.filter { it.getString("mint") == coin(q.q("mint"))?.addr }.takeLast(50))))
            "/api/room/auth" -> if (j.optString("signature").isBlank() || w.isBlank()) err(401, "Signature required")
                else Store.hex(Store.bytes(16)).let { chatTokens[it] = w; ok(obj("token" to it)) }
            "/api/safety" -> ok(JSONObject().apply { q.q("ids").orEmpty().split(",").forEach { id -> coin(id)?.let { put(id, safety(it)) } } })
            "/api/site" -> Store.seed.getJSONObject("site").let { ok(obj("demo" to it.optJSONArray("demo"), "appFlags" to it.optJSONObject("appFlags"))) }
            "/api/tweet-coin" -> {
                val m = Regex("https?://(?:www\\.)?(?:x|twitter)\\.com/([A-Za-z0-9_]+)/status/(\\d+)").find(q.q("url").orEmpty())
                    ?: return err(400, "That isn't a link to a post")
                val h = m.groupValues[1]
                ok(obj("name" to h.replaceFirstChar { it.uppercase() }, "symbol" to h.take(8).uppercase(), "description" to "From @$h's post ${m.groupValues[2]}",
                    "twitter" to m.value, "media" to JSONArray()))
            }
            "/api/tweet-coin/img" -> art(q.q("src").orEmpty())
            "/api/tweet-coin/gen" -> art(q.q("name").orEmpty() + q.q("theme").orEmpty())
            else -> null
        }
    }

    private fun achievements(w: String): Pair<List<JSONObject>, List<String>> {
        val trades = Store.coins.values.sumOf { c -> c.trades.count { it.who.equals(w, true) || it.who.equals(Store.user(w)?.optString("evm"), true) } }
        val metric = mapOf("trades" to trades, "created" to Store.coins.values.count { it.creator == w }, "following" to Store.follows.count { it.first == w })
        val list = Store.seed.getJSONArray("achievements").let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.map { o ->
            val p = (metric[o.getString("metric")] ?: 0).toDouble()
            obj("id" to o["id"], "icon" to o["icon"], "name" to o["name"], "desc" to o["desc"], "tier" to o["tier"], "progress" to minOf(p, o.getDouble("goal")),
                "goal" to o.getDouble("goal"), "done" to (p >= o.getDouble("goal")), "frame" to o["frame"]) }
        return list to list.filter { it.getBoolean("done") }.map { it.getString("frame") }
    }

    private fun referral(u: JSONObject): MockResponse {
        if (!u.has("code")) u.put("code", Store.hex(Store.hash("ref:" + u.getString("wallet"))).filter { it.isLetterOrDigit() }.take(8))
        val code = u.getString("code")
        val friends = Store.users.filter { it.optString("invitedBy") == code }
        val vol = friends.sumOf { f -> Store.coins.values.sumOf { c -> c.trades.filter { it.who == f.optString("wallet") || it.who == f.optString("evm") }.sumOf { it.q * Store.nativeUsd(c.chain) } } }
        val pct = 0.2; val earned = vol * 0.01 * pct / Store.solUsd; val paid = u.optDouble("refPaid", 0.0)
        return ok(obj("on" to true, "pct" to pct, "code" to code, "friends" to friends.size, "earnedUsd" to vol * 0.01 * pct, "volUsd" to vol,
            "chains" to obj("solana" to obj("earned" to earned, "ready" to earned - paid, "paid" to paid)), "minClaimSol" to 0.01,
            "eligible" to (earned - paid >= 0.01), "invited" to u.has("invitedBy"), "link" to SITE + "?ref=" + code, "earns" to true))
    }

    private fun rewards(u: JSONObject, q: Req): MockResponse {
        val w = u.getString("wallet"); val claimed = u.optLong("claimed"); val left = u.optLong("rewards") - claimed; val min = 1_000_000L
        if (!q.post) return ok(obj("lamports" to left, "claimed" to claimed, "min" to min, "ready" to (left >= min)))
        return when (q.json.optString("step")) {
            "build" -> if (q.json.optString("sig").isBlank()) err(401, "Signature required") else if (left < min) err(400, "Nothing to claim yet")
                else ok(obj("tx" to Chains.buildTx(w, "claim $left") { _ -> Store.lamports[w] = (Store.lamports[w] ?: 0) + left; u.put("claimed", claimed + left) }))
            "submit" -> Chains.submit(q.json.optString("tx"))?.let { ok(obj("sig" to it)) } ?: err(400, "bad transaction")
            else -> err(400, "bad step")
        }
    }

    fun safety(c: Coin): JSONObject {
        val h = Store.holders(c).filter { !it.third }; val top = h.take(10).sumOf { it.second }
        val dev = h.firstOrNull { it.first.equals(c.creator, true) }?.second ?: 0.0; val liq = c.vq * Store.nativeUsd(c.chain) * 2
        val checks = listOf(
            Triple("mint", "Mint authority", "pass" to "Revoked"), Triple("freeze", "Freeze authority", "pass" to "Revoked"),
            Triple("top10", "Top 10 holders", (if (top < 35) "pass" else if (top < 60) "warn" else "fail") to "%.1f%% held by the top 10".format(top)),
            Triple("dev", "Dev holding", (if (dev < 5) "pass" else if (dev < 15) "warn" else "fail") to "%.1f%% held by the creator".format(dev)),
            Triple("liq", "Liquidity", (if (liq > 10_000) "pass" else "warn") to "$%.0f in the pool".format(liq)),
            Triple("devsold", "Dev sells", (if (c.trades.any { !it.buy && it.who == c.creator }) "warn" else "pass") to "Creator sells on record"))
        val score = 100 - checks.sumOf { when (it.third.first) { "fail" -> 25; "warn" -> 10; else -> 0 }.toInt() }
        return obj("score" to score, "grade" to when { score >= 85 -> "A"; score >= 70 -> "B"; score >= 50 -> "C"; else -> "D" },
            "checks" to arr(checks.map { obj("key" to it.first, "label" to it.second, "status" to it.third.first, "text" to it.third.second) }))
    }
}
