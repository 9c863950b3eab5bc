// Stand-in data for every outside server the app calls (app backend, site, social, launch/PaySol,
// activity, market data APIs, Solana and EVM RPCs): kept in memory, seeded from seed.json, changed by
// what the app posts and by the transactions it sends.
package stubs.server

import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import org.json.JSONArray
import org.json.JSONObject
import org.sol4k.Base58

/** A coin with a constant-product pool: [vq] native coin (SOL/ETH/BNB) against [vt] tokens. */
class Coin(val chain: String, val addr: String, var name: String, var symbol: String, var creator: String, val created: Long) {
    var image = ""; var decimals = 6; var supply = 1e9
    var vq = 30.0; var vt = 1.073e9; var q0 = vq; var t0 = vt
    var complete = false; var app = false; var launch = false; var engine: String? = null
    var pool = ""; var desc = ""; var twitter = ""; var telegram = ""; var website = ""; var launcher = ""; var uri = ""
    var seed = JSONObject()
    val trades = ArrayList<Trade>()
    val sol get() = chain == "solana"
    val key get() = if (sol) addr else "$chain:$addr"
    fun px() = vq / vt
}

class Trade(val sig: String, val coin: Coin, val who: String, val buy: Boolean, val q: Double, val t: Double, val px: Double, val ts: Long)

object Store {
    val rnd = SecureRandom()
    var solUsd = 150.0; var solOpen = 150.0; var ethUsd = 3000.0; var ethOpen = 3000.0; var bnbUsd = 600.0; var bnbOpen = 600.0
    var seed = JSONObject()
    val coins = LinkedHashMap<String, Coin>()
    val users = ArrayList<JSONObject>()
    val lamports = HashMap<String, Long>()
    val wei = HashMap<String, BigInteger>()                   // "chain|addr" -> native balance
    val tokens = HashMap<String, HashMap<String, Double>>()   // wallet -> coin key -> amount
    val allowances = HashMap<String, BigInteger>()            // "chain|token|owner|spender"
    val comments = ArrayList<JSONObject>(); val room = ArrayList<JSONObject>(); val calls = ArrayList<JSONObject>()
    val follows = LinkedHashSet<Pair<String, String>>()
    val links = HashSet<Pair<String, String>>()               // wallets joined by a SOL transfer
    val sigs = LinkedHashMap<String, Boolean>()               // sent tx id -> succeeded
    val pending = HashMap<String, (String) -> Unit>()         // blockhash or order id -> effect of the tx carrying it
    val onTrade = ArrayList<(Trade) -> Unit>()
    val onCoin = ArrayList<(Coin) -> Unit>()
    var slot = 300_000_000L

    fun now() = System.currentTimeMillis() / 1000
    fun iso(ms: Long) = Instant.ofEpochMilli(ms).toString()
    fun nativeUsd(chain: String) = when (chain) { "solana" -> solUsd; "bsc" -> bnbUsd; else -> ethUsd }
    fun hash(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray())
    fun bytes(n: Int) = ByteArray(n).also { rnd.nextBytes(it) }
    fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
    fun newSig(sol: Boolean) = if (sol) Base58.encode(bytes(64)) else "0x" + hex(bytes(32))
    fun user(w: String?) = if (w.isNullOrBlank()) null else users.firstOrNull { it.optString("wallet") == w || it.optString("evm").equals(w, true) }
    fun name(w: String) = user(w)?.optString("name")?.ifBlank { null }
    /** A seed reference: a user name (its Solana wallet, or its EVM address when [evm]) or an address. */
    fun who(s: String, evm: Boolean = false) = users.firstOrNull { it.optString("name") == s }?.optString(if (evm) "evm" else "wallet") ?: s

    fun coin(id: String?): Coin? {
        if (id == null) return null
        val k = id.lowercase()
        return coins[k] ?: coins.values.firstOrNull { it.key.equals(id, true) || it.addr.equals(k.substringAfter(':'), true) }
    }
    fun add(c: Coin) { coins[c.addr.lowercase()] = c; onCoin.toList().forEach { it(c) } }

    fun secs(w: String?): Long {
        val m = Regex("(\\d+)([smhdw]?)").matchEntire(w ?: "") ?: return 86400
        return m.groupValues[1].toLong() * when (m.groupValues[2]) { "s" -> 1; "h" -> 3600; "d" -> 86400; "w" -> 604800; else -> 60 }
    }

    fun wk(w: String) = if (w.startsWith("0x")) w.lowercase() else w
    fun bal(w: String, c: Coin) = tokens[wk(w)]?.get(c.key) ?: 0.0
    fun addTok(w: String, c: Coin, d: Double) { val m = tokens.getOrPut(wk(w)) { HashMap() }; m[c.key] = (m[c.key] ?: 0.0) + d }
    fun weiOf(chain: String, a: String) = wei["$chain|${a.lowercase()}"] ?: BigInteger.ZERO
    fun addWei(chain: String, a: String, d: BigInteger) { wei["$chain|${a.lowercase()}"] = weiOf(chain, a) + d }
    fun toWei(eth: Double): BigInteger = BigDecimal.valueOf(eth).movePointRight(18).toBigInteger()
    fun raw(amount: Double, dec: Int): String = BigDecimal.valueOf(amount).movePointRight(dec).toBigInteger().toString()

    /** Swaps on the coin's pool: [amount] is native paid for a buy, tokens sold for a sell. With [pay] the
     *  trader's native balance moves too. Null when the pool can't fill it or the balance is short. */
    fun trade(c: Coin, who: String, buy: Boolean, amount: Double, pay: Boolean = true, ts: Long = now(), sig: String = newSig(c.sol)): Trade? {
        if (amount <= 0) return null
        val k = c.vq * c.vt
        val q: Double; val t: Double
        if (buy) { q = amount; t = c.vt - k / (c.vq + q) } else { t = amount; q = c.vq - k / (c.vt + t) }
        if (!buy && bal(who, c) < t * 0.999999) return null
        val qWei = toWei(q)
        if (pay && buy) {
            if (c.sol && (lamports[who] ?: 0) < (q * 1e9).toLong()) return null
            if (!c.sol && weiOf(c.chain, who) < qWei) return null
        }
        if (buy) { c.vq += q; c.vt -= t } else { c.vq -= q; c.vt += t }
        addTok(who, c, if (buy) t else -t)
        if (pay) {
            if (c.sol) lamports[who] = (lamports[who] ?: 0) + (if (buy) -1 else 1) * (q * 1e9).toLong()
            else addWei(c.chain, who, if (buy) qWei.negate() else qWei)
        }
        if (c.sol && !c.app && c.vt - 279.9e6 <= 0) c.complete = true
        val tr = Trade(sig, c, who, buy, q, t, c.px(), ts)
        c.trades += tr
        sigs[sig] = true
        onTrade.toList().forEach { runCatching { it(tr) } }
        return tr
    }

    fun pxAt(c: Coin, ts: Long) = c.trades.lastOrNull { it.ts <= ts }?.px ?: (c.q0 / c.t0)
    fun change(c: Coin, s: Long) = (c.px() / pxAt(c, now() - s) - 1) * 100
    fun recent(c: Coin, s: Long) = c.trades.filter { it.ts >= now() - s }
    fun vol(c: Coin, s: Long) = recent(c, s).sumOf { it.q } * nativeUsd(c.chain)
    fun usd(c: Coin) = c.px() * nativeUsd(c.chain)

    /** Wallets holding the coin with their share (%), then the pool or curve holding the rest. */
    fun holders(c: Coin): List<Triple<String, Double, Boolean>> {
        val rows = tokens.mapNotNull { (w, m) -> m[c.key]?.takeIf { it > 1e-6 }?.let { w to it } }.sortedByDescending { it.second }
        val held = rows.sumOf { it.second }
        return rows.map { (w, a) -> Triple(w, a / c.supply * 100, false) } + Triple(c.pool, (c.supply - held) / c.supply * 100, true)
    }

    fun trend(c: Coin, win: String? = null): JSONObject {
        val px = usd(c); val h = holders(c)
        val o = JSONObject().put("mint", c.addr).put("name", c.name).put("symbol", c.symbol).put("icon", c.image)
            .put("decimals", c.decimals).put("usdPrice", px).put("mcap", px * c.supply).put("liquidity", c.vq * nativeUsd(c.chain) * 2)
            .put("holders", h.count { !it.third }).put("ch5m", change(c, 300)).put("ch1h", change(c, 3600))
            .put("ch6h", change(c, 21600)).put("ch24h", change(c, 86400)).put("vol24h", vol(c, 86400))
            .put("createdAt", iso(c.created)).put("verified", c.app || c.launch).put("supply", c.supply)
            .put("mintOff", true).put("freezeOff", true).put("dev", c.creator)
            .put("topHoldersPct", h.filter { !it.third }.take(10).sumOf { it.second })
        if (!c.sol) o.put("chain", c.chain).put("address", c.addr).put("pool", c.pool)
        if (win != null) { val s = secs(win); o.put("win", win).put("chW", change(c, s)).put("volW", vol(c, s)).put("txW", recent(c, s).size) }
        return o
    }

    /** [time, open, high, low, close, volume] in USD, one per [tf] seconds, up to 120 ending now. */
    fun candles(c: Coin, tf: Long): JSONArray {
        val usd = nativeUsd(c.chain); val end = now(); val out = JSONArray()
        var b = maxOf(c.created / 1000, end - 119 * tf) / tf * tf
        var last = pxAt(c, b - 1)
        while (b <= end) {
            val ts = c.trades.filter { it.ts >= b && it.ts < b + tf }
            val cl = ts.lastOrNull()?.px ?: last
            val hi = maxOf(last, ts.maxOfOrNull { it.px } ?: last); val lo = minOf(last, ts.minOfOrNull { it.px } ?: last)
            out.put(JSONArray().put(b).put(last * usd).put(hi * usd).put(lo * usd).put(cl * usd).put(ts.sumOf { it.q } * usd))
            last = cl; b += tf
        }
        return out
    }

    fun load(file: File) {
        val s = JSONObject(file.readText()); seed = s
        listOf<MutableMap<*, *>>(coins, lamports, wei, tokens, allowances, sigs, pending).forEach { it.clear() }
        listOf<MutableCollection<*>>(users, comments, room, calls, follows, links, onTrade, onCoin).forEach { it.clear() }
        val p = s.getJSONObject("prices")
        solUsd = p.getDouble("sol"); solOpen = p.getDouble("solOpen"); ethUsd = p.getDouble("eth"); ethOpen = p.getDouble("ethOpen")
        bnbUsd = p.getDouble("bnb"); bnbOpen = p.getDouble("bnbOpen")
        val now = System.currentTimeMillis()
        s.arr("users").forEach { u ->
            users += u
            lamports[u.getString("wallet")] = (u.optDouble("sol", 0.0) * 1e9).toLong()
            u.optString("evm").takeIf { it.isNotEmpty() }?.let { e -> listOf("base", "robinhood", "eth", "bsc", "basesep").forEach { wei["$it|$e"] = toWei(u.optDouble("eth", 0.0)) } }
        }
        s.arr("coins").forEach { o ->
            val c = Coin("solana", o.getString("mint"), o.getString("name"), o.getString("symbol"), who(o.getString("creator")), now - o.getLong("ago") * 1000)
            c.app = o.optBoolean("app"); c.engine = o.optString("engine").ifEmpty { null }; c.desc = o.optString("desc")
            c.twitter = o.optString("twitter"); c.telegram = o.optString("telegram"); c.website = o.optString("website")
            c.pool = Base58.encode(hash("curve:" + c.addr)); c.launcher = if (c.app) c.creator else ""; c.seed = o
            c.image = "https://coinclub.example/api/tweet-coin/gen?name=" + c.symbol
            add(c); if (o.optBoolean("complete")) c.complete = true
        }
        s.arr("evm").forEach { o ->
            val c = Coin(o.getString("chain"), o.getString("addr").lowercase(), o.getString("name"), o.getString("symbol"), who(o.getString("creator"), true).lowercase(), now - o.getLong("ago") * 1000)
            c.decimals = 18; c.supply = o.getDouble("supply"); c.vq = o.getDouble("native"); c.vt = o.getDouble("tokens"); c.q0 = c.vq; c.t0 = c.vt
            c.launch = o.optBoolean("launch"); c.pool = o.optString("pool").ifEmpty { "0x" + hex(hash("pool:" + c.addr)).take(40) }; c.seed = o
            c.image = "https://coinclub.example/api/tweet-coin/gen?name=" + c.symbol
            add(c)
        }
        val sorted = s.getJSONArray("trades").let { a -> (0 until a.length()).map { a.getJSONArray(it) } }.sortedByDescending { it.getLong(4) }
        for (t in sorted) {
            val c = coins.values.first { it.symbol == t.getString(0) }
            val w = who(t.getString(1), !c.sol).let { if (c.sol) it else it.lowercase() }
            val buy = t.getString(2) == "buy"
            trade(c, w, buy, if (buy) t.getDouble(3) else bal(w, c) * t.getDouble(3), pay = false, ts = now / 1000 - t.getLong(4))
        }
        s.getJSONArray("comments").forEachArr { a -> comments += JSONObject().put("id", "m${comments.size + 1}").put("mint", coin(a.getString(0).sym())!!.addr)
            .put("wallet", who(a.getString(1))).put("handle", a.getString(1)).put("text", a.getString(2)).put("createdAt", iso(now - a.getLong(3) * 1000)) }
        s.getJSONArray("room").forEachArr { a -> room += JSONObject().put("id", "r${room.size + 1}").put("mint", coin(a.getString(0).sym())!!.addr)
            .put("w", who(a.getString(1))).put("t", now - a.getLong(3) * 1000).put("text", a.getString(2)) }
        s.arr("calls").forEach { o -> calls += o.put("mint", coin(o.getString("mint").sym())!!.addr).put("at", now / 1000 - o.getLong("ago")) }
        s.getJSONArray("follows").forEachArr { a -> follows += who(a.getString(0)) to who(a.getString(1)) }
    }

    private fun String.sym() = coins.values.firstOrNull { it.symbol == this }?.addr ?: this
    fun JSONObject.arr(k: String) = optJSONArray(k)?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } } ?: emptyList()
    fun JSONArray.forEachArr(f: (JSONArray) -> Unit) { for (i in 0 until length()) f(getJSONArray(i)) }
}
