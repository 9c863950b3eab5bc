// Stand-in for every outside server the app calls (app backend, backend, site, social, launch/PaySol,
// activity, GeckoTerminal, pump.fun, DexScreener, GoPlus, price feeds, blockscout, Solana and EVM RPCs,
// and the live WebSocket feeds): one MockWebServer on loopback. The app, given -Dorbitly.server, calls
// https://host/path as http://127.0.0.1:PORT/host/path, so the first path segment names the server.
package stubs.server

import java.io.File
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONArray
import org.json.JSONObject
import org.sol4k.Base58

/**
 * Runs one loopback MockWebServer that answers for the app's outside servers, chosen by the first
 * path segment, after reseeding Store and resetting the per-server state on each fresh start.
 * Router serves HTTP routes under the Store lock, and Feeds pushes WebSocket notifications when
 * Store reports trades and new coins.
 */
object StubServer {
    private var server: MockWebServer? = null

    /** Starts on a free loopback port (seeded afresh), sets `orbitly.server` and returns its URL. */
    @JvmStatic @Synchronized fun start(): String {
        server?.let { return "http://127.0.0.1:${it.port}" }
        synchronized(Store) { Store.load(seedFile()); Backend.reset(); Orbitly.reset(); XHub.reset(); Feeds.attach() }
        val s = MockWebServer()
        s.dispatcher = Router
        s.start(InetAddress.getByName("127.0.0.1"), 0)
        server = s
        return "http://127.0.0.1:${s.port}".also { System.setProperty("orbitly.server", it) }
    }

    @JvmStatic @Synchronized fun stop() {
        Feeds.subs.forEach { runCatching { it.ws.close(1001, null) } }
        server?.shutdown(); server = null
        System.clearProperty("orbitly.server")
    }

    private fun seedFile(): File = System.getProperty("orbitly.seed")?.let(::File)
        ?: generateSequence(File(System.getProperty("user.dir")).absoluteFile) { it.parentFile }
            .map { File(it, "stubs/server/seed.json") }.first { it.exists() }

    @JvmStatic fun main(args: Array<String>) { println(start()); Thread.currentThread().join() }
}

class Req(val r: RecordedRequest) {
    val url = r.requestUrl!!
    val host = url.pathSegments.firstOrNull().orEmpty()
    val path = "/" + url.pathSegments.drop(1).joinToString("/")
    val post = r.method == "POST"
    val body: ByteArray by lazy { r.body.readByteArray() }
    val json: JSONObject by lazy { runCatching { JSONObject(String(body)) }.getOrDefault(JSONObject()) }
    fun q(n: String) = url.queryParameter(n)
    fun s(n: String) = q(n) ?: json.optString(n)
}

fun ok(o: Any?): MockResponse = MockResponse().setHeader("Content-Type", "application/json").setBody(o.toString())
fun err(code: Int, msg: String): MockResponse = ok(JSONObject().put("error", msg)).setResponseCode(code)
fun obj(vararg kv: Pair<String, Any?>) = JSONObject().apply { kv.forEach { (k, v) -> put(k, v ?: JSONObject.NULL) } }
fun arr(items: Iterable<Any?>) = JSONArray().apply { items.forEach { put(it) } }

object Router : Dispatcher() {
    override fun dispatch(request: RecordedRequest): MockResponse {
        val q = Req(request)
        if (request.getHeader("Upgrade").equals("websocket", true)) return Feeds.upgrade(q.host)
        return try {
            synchronized(Store) { route(q) } ?: err(404, "not_found")
        } catch (e: Exception) { err(500, e.toString()) }
    }

    private fun route(q: Req): MockResponse? = when (q.host) {
        "app-backend.example" -> if (q.path == "/api/rpc") Chains.solana(q) else if (q.path.startsWith("/api/x/")) XHub.x(q) else Backend.app(q)
        "backend.example" -> Backend.backend(q)
        "coinclub.example" -> Backend.site(q)
        "social.example" -> Backend.social(q)
        "acme.example" -> if (q.path == "/api/rpc") Chains.solana(q) else Launch.handle(q)
        "jokehouse.example" -> Backend.activity(q)
        "orbitly.example" -> Orbitly.handle(q)
        else -> Chains.evmChain(q)?.let { Chains.evm(q, it) }
            ?: if ("solana" in q.host) Chains.solana(q) else Market.handle(q)
    }
}

/** WebSocket feeds: PumpPortal trades/new coins, Solana logs/signature subscriptions, EVM log pings. */
object Feeds {
    class Sub(val ws: WebSocket, val host: String) {
        val mints = HashSet<String>(); var newCoins = false
        val ids = HashMap<Long, String>()   // subscription id -> mint, signature or pool
    }
    val subs = CopyOnWriteArrayList<Sub>()
    private var next = 1L
    private val TRADE_EVENT = byteArrayOf(0xBD.toByte(), 0xDB.toByte(), 0x7F, 0xD3.toByte(), 0x4E, 0xE6.toByte(), 0x61, 0xEE.toByte())

    fun attach() { Store.onTrade += ::trade; Store.onCoin += ::coin }

    fun upgrade(host: String): MockResponse = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        var s: Sub? = null
        override fun onOpen(webSocket: WebSocket, response: Response) { s = Sub(webSocket, host).also { subs += it } }
        override fun onMessage(webSocket: WebSocket, text: String) {
            val sub = s ?: Sub(webSocket, host).also { s = it; subs += it }
            runCatching { synchronized(Store) { handle(sub, JSONObject(text)) } }
        }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { subs -= s; webSocket.close(1000, null) }
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { subs -= s }
    })

    private fun handle(s: Sub, j: JSONObject) {
        val m = j.optString("method"); val p = j.optJSONArray("params") ?: JSONArray()
        fun reply(result: Any) = s.ws.send(obj("jsonrpc" to "2.0", "result" to result, "id" to j.opt("id")).toString())
        when (m) {
            "subscribeTokenTrade", "unsubscribeTokenTrade" -> {
                val keys = j.optJSONArray("keys")?.let { a -> (0 until a.length()).map { a.getString(it) } }.orEmpty()
                if (m.startsWith("sub")) s.mints += keys else s.mints -= keys.toSet()
                s.ws.send(obj("message" to "Successfully ${if (m.startsWith("sub")) "subscribed" else "unsubscribed"} to keys.").toString())
            }
            "subscribeNewToken", "unsubscribeNewToken" -> { s.newCoins = m.startsWith("sub"); s.ws.send(obj("message" to "ok").toString()) }
            "logsSubscribe", "signatureSubscribe" -> {
                val id = next++
                val target = if (m == "logsSubscribe") p.getJSONObject(0).getJSONArray("mentions").getString(0) else p.getString(0)
                s.ids[id] = target; reply(id)
                if (m == "signatureSubscribe" && Store.sigs.containsKey(target)) confirmed(target)
            }
            "logsUnsubscribe", "signatureUnsubscribe" -> reply(s.ids.remove(p.optLong(0)) != null)
            "eth_subscribe" -> { val id = next++; s.ids[id] = p.optJSONObject(1)?.optString("address").orEmpty().lowercase(); reply("0x" + id.toString(16)) }
            "eth_unsubscribe" -> reply(s.ids.remove(p.optString(0).removePrefix("0x").toLongOrNull(16)) != null)
        }
    }

    private fun send(s: Sub, method: String, id: Long, result: Any) {
        val param = if (method == "eth_subscription") obj("subscription" to "0x" + id.toString(16), "result" to result) else obj("subscription" to id, "result" to result)
        s.ws.send(obj("jsonrpc" to "2.0", "method" to method, "params" to param).toString())
    }

    private fun key32(s: String) = runCatching { Base58.decode(s) }.getOrNull()?.takeIf { it.size == 32 } ?: ByteArray(32)

    fun trade(t: Trade) {
        val c = t.coin
        for (s in subs) when {
            s.host == "pumpportal.fun" -> if (c.addr in s.mints) s.ws.send(obj("signature" to t.sig, "mint" to c.addr, "traderPublicKey" to t.who,
                "txType" to if (t.buy) "buy" else "sell", "tokenAmount" to t.t, "solAmount" to t.q, "marketCapSol" to c.px() * c.supply,
                "vSolInBondingCurve" to c.vq, "vTokensInBondingCurve" to c.vt, "bondingCurveKey" to c.pool, "pool" to "pump").toString())
            c.sol && "sol" in s.host -> s.ids.filterValues { it == c.addr }.keys.forEach { id ->
                val b = java.nio.ByteBuffer.allocate(113).order(java.nio.ByteOrder.LITTLE_ENDIAN)
                b.put(TRADE_EVENT).put(key32(c.addr)).putLong((t.q * 1e9).toLong()).putLong((t.t * 1e6).toLong()).put(if (t.buy) 1 else 0)
                    .put(key32(t.who)).putLong(t.ts).putLong((c.vq * 1e9).toLong()).putLong((c.vt * 1e6).toLong())
                val logs = arr(listOf("Program log: Instruction: " + if (t.buy) "Buy" else "Sell", "Program data: " + java.util.Base64.getEncoder().encodeToString(b.array())))
                send(s, "logsNotification", id, obj("context" to obj("slot" to Store.slot), "value" to obj("signature" to t.sig, "err" to null, "logs" to logs)))
            }
            // An Ethereum node's log notification carries the log's topics, data, block number and
            // index, but these pings carry only the pool address and transaction hash, with empty
            // topics and data "0x". The eth_subscribe handler records only the address, ignoring
            // the subscription type and any topic filter.
            !c.sol -> s.ids.filterValues { it == c.pool.lowercase() }.keys.forEach { id ->
                send(s, "eth_subscription", id, obj("address" to c.pool, "transactionHash" to t.sig, "data" to "0x", "topics" to JSONArray()))
            }
        }
    }

    fun coin(c: Coin) {
        for (s in subs) if (s.host == "pumpportal.fun" && s.newCoins && c.sol) s.ws.send(obj("signature" to Store.newSig(true), "mint" to c.addr,
            "traderPublicKey" to c.creator, "txType" to "create", "name" to c.name, "symbol" to c.symbol, "solAmount" to 0,
            "marketCapSol" to c.px() * c.supply, "vSolInBondingCurve" to c.vq, "vTokensInBondingCurve" to c.vt, "uri" to c.uri).toString())
    }

    fun confirmed(sig: String) {
        // A failed signature is reported here as an object holding a plain string. A Solana node
        // reports InstructionError as an array of the instruction index and the error.
        for (s in subs) s.ids.filterValues { it == sig }.keys.forEach { id ->
            send(s, "signatureNotification", id, obj("context" to obj("slot" to Store.slot), "value" to obj("err" to if (Store.sigs[sig] == false) obj("InstructionError" to "failed") else null)))
            s.ids.remove(id)
        }
    }
}
