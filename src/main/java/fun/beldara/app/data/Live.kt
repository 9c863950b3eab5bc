package `fun`.beldara.app.data

import android.util.Log
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import org.sol4k.Base58

/** Real-time feeds: pump.fun trades and new coins over PumpPortal, Solana
 * trades from several public mainnet `logsSubscribe` relays subscribed in
 * parallel and deduped by signature, and EVM swap pings. pump.fun trade
 * events are decoded straight from the relayed logs; other transactions are
 * fetched and decoded from public RPC. */
class Live(
    base: OkHttpClient
) {
    companion object {
        // pump.fun TradeEvent discriminator.
        private val TRADE_EVENT = byteArrayOf(
            0xBD.toByte(), 0xDB.toByte(), 0x7F, 0xD3.toByte(), 0x4E, 0xE6.toByte(), 0x61, 0xEE.toByte()
        )

        fun log(m: String) {
            // Wrapped so logging cannot throw out of callbacks, e.g. off-device where
            // android.util.Log is not available.
            runCatching { Log.i("MFLIVE", m) }
        }
    }

    /**
     * A zero read timeout keeps idle streams open; the 20s pings detect dead links instead.
     */
    private val ws: OkHttpClient = base.newBuilder()
        .pingInterval(20, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS).build()

    private val http = base

    /**
     * SupervisorJob keeps one failed reconnect job from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Relay health for [solanaTrades]: whether any relay acked the mint,
     *  the time (ms) of the newest event seen, and how many relays acked it. */
    data class Status(val subscribed: Boolean, val lastEvent: Long, val sources: Int)

    /**
     * tryEmit never suspends the socket thread. Once 512 values sit unconsumed, further ticks are
     * dropped.
     */
    val pumpTrades = MutableSharedFlow<LiveTick>(extraBufferCapacity = 512)
    val pumpNew = MutableSharedFlow<NewCoin>(extraBufferCapacity = 256)
    private val pumpKeys = HashMap<String, Int>()
    private var newSubs = 0
    private var pumpOpen = false
    private var pump: WebSocket? = null
    private var retry = 0
    private val lock = Any()

    /** Open the single pump WebSocket and deliver trades for subscribed
     *  mints plus new-token creations on subscribeNewToken. */
    private fun connectPump() {
        val req = Request.Builder().url("wss://pumpportal.fun/api/data").build()
        pump = ws.newWebSocket(req, object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                synchronized(lock) {
                    pumpOpen = true
                    retry = 0
                    if (pumpKeys.isNotEmpty()) sendPump("subscribeTokenTrade", pumpKeys.keys.toList())
                    if (newSubs > 0) sendPump("subscribeNewToken", null)
                }
            }
            override fun onMessage(webSocket: WebSocket, text: String) {
                runCatching {
                    val j = JSONObject(text)
                    // The return leaves onMessage, so replies without a txType, such as acks, are
                    // ignored.
                    val tx = j.optString("txType").ifEmpty { return }
                    // Seconds, matching the timestamps used elsewhere in LiveTick.
                    val t = System.currentTimeMillis() / 1000
                    if (tx == "create") {
                        pumpNew.tryEmit(NewCoin(
                            j.getString("mint"), j.optString("name"), j.optString("symbol"),
                            j.optString("traderPublicKey"), j.optDouble("solAmount", 0.0),
                            j.optDouble("marketCapSol", 0.0), t))
                    } else {
                        // Any txType other than "create" is read as a trade; it counts as a buy
                        // only when it is "buy".
                        pumpTrades.tryEmit(LiveTick(
                            j.optString("signature"), j.getString("mint"), tx == "buy",
                            j.optDouble("solAmount", 0.0), j.optDouble("tokenAmount", 0.0),
                            j.optString("traderPublicKey"), t,
                            j.optDouble("marketCapSol", 0.0),
                            j.optDouble("vSolInBondingCurve", 0.0),
                            j.optDouble("vTokensInBondingCurve", 0.0)))
                    }
                }
            }
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = reconnect(webSocket)
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = reconnect(webSocket)
        })
    }

    private fun sendPump(method: String, keys: List<String>?) {
        pump?.send(JSONObject().put("method", method)
            .apply { if (keys != null) put("keys", org.json.JSONArray(keys)) }.toString())
    }

    /** Reference-counts [mints] (and interest in new coins) on the shared pump
     *  socket; closing the result releases them again. */
    fun watchPump(mints: Collection<String>, newCoins: Boolean = false): AutoCloseable {
        val added = synchronized(lock) {
            if (newCoins) newSubs++
            val added = ArrayList<String>()
            for (m in mints) {
                val n = pumpKeys[m] ?: 0
                pumpKeys[m] = n + 1
                // Only mints going from zero to one references need a subscribe on the wire.
                if (n == 0) added += m
            }
            added
        }
        synchronized(lock) {
            // A new socket subscribes everything in pumpKeys from onOpen, so nothing is sent here.
            // While the socket is still opening, onOpen picks these keys up too.
            if (pump == null) connectPump()
            else if (pumpOpen) {
                if (added.isNotEmpty()) sendPump("subscribeTokenTrade", added)
                // newSubs == 1 means this is the first interest, so the server is asked once, not
                // per viewer.
                if (newCoins && newSubs == 1) sendPump("subscribeNewToken", null)
            }
        }
        return AutoCloseable {
            synchronized(lock) {
                // Only handles that asked for new coins give one back. The unsubscribe goes out
                // when the last of them closes.
                if (newCoins && --newSubs == 0 && pumpOpen) sendPump("unsubscribeNewToken", null)
                // Each viewer holds one reference per mint, counted here, so one
                // closing cannot take away a token another still watches.
                val left = ArrayList<String>()
                for (m in mints) {
                    // A mint with no count is treated as 1, so it drops to zero and is
                    // unsubscribed rather than going negative.
                    val n = (pumpKeys[m] ?: 1) - 1
                    if (n <= 0) { pumpKeys.remove(m); left += m } else pumpKeys[m] = n
                }
                if (left.isNotEmpty() && pumpOpen) sendPump("unsubscribeTokenTrade", left)
                // The last viewer is gone. pump is nulled here, so the onClosed that follows fails
                // the identity check in reconnect and does not reconnect.
                if (pumpKeys.isEmpty() && newSubs == 0) {
                    pump?.close(1000, null)
                    pump = null
                    pumpOpen = false
                }
            }
        }
    }

    /** Drop and reconnect after an exponentially growing wait. */
    private fun reconnect(h: WebSocket) {
        synchronized(lock) {
            // Callbacks from a socket already replaced or closed on purpose must not tear down the
            // current one.
            if (pump !== h) return
            pumpOpen = false; pump = null
            // Only reconnect for a viewer that is still there; [watchPump] revives
            // on it when one returns while this wait runs.
            if (pumpKeys.isEmpty() && newSubs == 0) return
        }
        scope.launch {
            // Backoff doubles per failed attempt: 1s, 2s, 4s, 8s, 16s, then 32s clamped to 30s.
            // Clamping the shift at 5 also keeps it from overflowing.
            delay(min(30_000L, 1000L shl min(retry++, 5)))
            synchronized(lock) { if (pump == null && (pumpKeys.isNotEmpty() || newSubs > 0)) connectPump() }
        }
    }

    /** "bsc" | "eth" | "base" -> public WebSocket RPC, or null. */
    private fun evmWs(chain: String): String? = when (chain) {
        "bsc" -> "wss://bsc-rpc.publicnode.com"
        "eth" -> "wss://ethereum-rpc.publicnode.com"
        "base" -> "wss://base-rpc.publicnode.com"
        else -> null
    }

    /** One tick per swap on [pool], via eth_subscribe("logs"). The payload is
     *  ignored. Completes at once where no relay is known for [chain]. */
    fun evmPings(chain: String, pool: String): Flow<Unit> = callbackFlow {
        // Closing the channel first lets the block end without awaitClose, which callbackFlow
        // otherwise rejects.
        val url = evmWs(chain) ?: run { close(); return@callbackFlow }
        var sock: WebSocket? = null
        fun open() {
            sock = ws.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    webSocket.send("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"eth_subscribe\""
                        + ",\"params\":[\"logs\",{\"address\":\"" + pool + "\"}]}")
                }
                override fun onMessage(webSocket: WebSocket, text: String) {
                    // Only notifications carry "eth_subscription"; the ack is skipped.
                    if ("eth_subscription" in text) trySend(Unit)
                }
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    // Only our own link is reborn; a superseded socket must not
                    // open a second one.
                    if (sock === webSocket) launch { delay(3000); open() }
                }
            })
        }
        open()
        // Clearing sock makes a late onFailure from the closed socket fail its identity check.
        awaitClose { sock?.close(1000, null); sock = null }
    }

    /** Decode a pump.fun TradeEvent out of a transaction's `Program data:` logs,
     *  matched to this mint. Gives the exact side/amount/user straight off the
     *  relay, without a network round-trip. Layout (after the 8-byte
     *  discriminator): mint 32, solAmount u64, tokenAmount u64, isBuy bool,
     *  user 32, timestamp i64, virtual SOL reserves u64, virtual token reserves
     *  u64. Leading-one text is legal base58, so a prefix is no filter — the
     *  mint is decoded and compared byte for byte. */
    private fun pumpEvent(sig: String, logs: JSONArray, mint: String, mintBytes: ByteArray): LiveTick? {
        for (i in 0 until logs.length()) {
            val line = logs.optString(i)
            if (!line.startsWith("Program data: ")) continue
            // 14 is the length of "Program data: ", so only the base64 payload is decoded. Lines
            // that are not valid base64 are skipped, not fatal.
            val b = runCatching { Base64.getDecoder().decode(line.substring(14)) }.getOrNull()
                ?: continue
            // 113 bytes is the full event: 8 discriminator + 32 mint + 8 + 8 + 1 + 32 + 8 + 8 + 8.
            // Shorter payloads belong to other events and are skipped.
            if (b.size < 113) continue
            if (!TRADE_EVENT.indices.all { b[it] == TRADE_EVENT[it] }) continue
            // The mint sits at bytes 8..39. A TradeEvent for another mint in the same transaction
            // is passed over.
            if (!(0 until 32).all { b[8 + it] == mintBytes[it] }) continue
            val bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN)
            // Fields are little-endian. Lamports / 1e9 gives SOL, so 1_500_000_000 reads as 1.5.
            // Token raw units / 1e6 assume six decimals.
            val sol = bb.getLong(40) / 1e9
            val tok = bb.getLong(48) / 1e6
            val buy = b[56] == 1.toByte()
            val user = Base58.encode(b.copyOfRange(57, 89))
            val time = bb.getLong(89)
            val vSol = bb.getLong(97) / 1e9
            val vTok = bb.getLong(105) / 1e6
            // A matched event with any non-positive amount ends the search with null. Later log
            // lines are not tried.
            if (sol <= 0 || tok <= 0 || vSol <= 0 || vTok <= 0) return null
            return LiveTick(sig, mint, buy, sol, tok, user, time, vSol = vSol, vTok = vTok)
        }
        return null
    }

    /**
     * Fetches the decoded transaction. Rotates between two public mainnet RPCs
     * and caps each attempt's wall time so one slow RPC can't stall the
     * pipeline. Null when the transaction can't be fetched or decoded after a
     * few tries.
     */
    private suspend fun decode(sig: String, mint: String): LiveTick? {
        val js = "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"getTransaction\",\"params\":" +
            "[\"$sig\",{\"commitment\":\"confirmed\",\"maxSupportedTransactionVersion\":0," +
            "\"encoding\":\"jsonParsed\"}]}"
        for (attempt in 0 until 4) {
            // Attempts go 0,1,0,1 across the two hosts.
            val url = SOL_HTTP[attempt % 2]                          // alternate providers
            val res = runCatching {
                withTimeout(4_000) { fetchJson(url, js) }            // wall-clock deadline
            }.getOrNull()
            // A fetched result is parsed once. A null result, e.g. a transaction not yet visible,
            // falls through to another attempt.
            if (res != null) return runCatching { parse(res, sig, mint) }.getOrNull()
            delay(if (attempt == 0) 250 else 500)                    // brief, then rotate hosts
        }
        return null
    }

    /** POST to a Solana RPC; the `result` object, or null. */
    private suspend fun fetchJson(url: String, js: String): JSONObject? {
        val req = Request.Builder().url(url)
            .method("POST", js.toRequestBody("application/json".toMediaType())).build()
        val body = http.fetchString(req).second
        return JSONObject(body).optJSONObject("result")
    }

    /** Parse a jsonParsed transaction into a token trade by its fee payer. */
    private fun parse(res: JSONObject, sig: String, mint: String): LiveTick? {
        val meta = res.getJSONObject("meta")
        // accountKeys[0] is the fee payer, taken as the trader.
        val owner = res.getJSONObject("transaction").getJSONObject("message")
            .getJSONArray("accountKeys").getJSONObject(0).getString("pubkey")
        val token = parseDeltas(meta, mint)
        val counter = token.filter { it.first.owner != owner }.maxByOrNull { abs(it.second) }
        val mine = token.filter { it.first.owner == owner }
        var delta = mine.sumOf { it.second }
        // If the payer's own balance did not move, use the negated largest counterparty change. A
        // pool losing 500 tokens means the payer bought 500.
        if (delta == 0.0) delta = -(counter?.second ?: 0.0)
        if (delta == 0.0) return null

        // Wrapped SOL mint: SOL moved through token accounts.
        val sol = parseDeltas(meta, "So11111111111111111111111111111111111111112")
        val counterSol = sol.filter { it.first.owner != owner }.maxByOrNull { abs(it.second) }
        val base = counterSol?.second?.takeIf { it != 0.0 }?.let { abs(it) }
            ?: run {
                val pre = meta.getJSONArray("preBalances")
                val post = meta.getJSONArray("postBalances")
                (1 until pre.length()).map { kotlin.math.abs(post.getLong(it) - pre.getLong(it)) / 1e9 }.maxOrNull() ?: 0.0
            }
        // Under 100 lamports there is no usable SOL side.
        if (base < 0.0000001) return null
        val bt = res.optLong("blockTime", System.currentTimeMillis() / 1000)
        // Counterparty's post-trade token balance plus a fixed offset.
        val vTok = counter?.third?.let { it + 279_900_000.0 } ?: 0.0
        return LiveTick(sig, mint, delta > 0, base, abs(delta), owner, bt, vTok = vTok)
    }

    /** The shape of a token account balance. */
    private data class Balance(val idx: Int, val owner: String, val amt: Double)

    private fun parseBals(arr: JSONArray?, mint: String): List<Balance> {
        val balances = arr?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } }.orEmpty()
        return balances
            .filter { it.optString("mint") == mint }
            .map { Balance(it.getInt("accountIndex"), it.optString("owner"),
                it.getJSONObject("uiTokenAmount").optString("uiAmountString")
                    .toDoubleOrNull() ?: 0.0) }
    }

    /** Per-account deltas for [mint], keeping the POST balance. */
    private fun parseDeltas(meta: JSONObject, mint: String): List<Triple<Balance, Double, Double>> {
        val pre = parseBals(meta.optJSONArray("preTokenBalances"), mint).associateBy { it.idx }
        val post = parseBals(meta.optJSONArray("postTokenBalances"), mint).associateBy { it.idx }
        return (pre.keys + post.keys).map { i ->
            val a = post[i]?.amt ?: 0.0
            val b = pre[i]?.amt ?: 0.0
            // Delta is post - pre, with a missing side counted as 0. Pre 100 and post 40 gives
            // -60, keeping 40. The key comes from one of the maps, so pre[i] exists whenever
            // post[i] does not.
            Triple(post[i] ?: pre[i]!!, a - b, a)
        }
    }

    /** Public mainnet websocket relays; each gets its own [LogSocket]. */
    private val SOL_WS = listOf(
        "wss://api.mainnet-beta.solana.com",
        "wss://rpc.solanatracker.io/public",
    )
    /** Two public mainnet RPC nodes, alternated by [decode]. */
    private val SOL_HTTP = listOf(
        "https://api.mainnet-beta.solana.com",
        "https://solana-rpc.publicnode.com",
    )
    /**
     * Lazy: no relay sockets exist until the first solanaTrades.
     */
    private val sockets by lazy { SOL_WS.map { LogSocket(it) } }

    /** One public mainnet websocket, carrying its own subscriptions. */
    inner class LogSocket(val url: String) {
        private var sock: WebSocket? = null
        private var open = false
        private var nextId = 1
        private var retry = 0
        private val l = Object()
        private val subs = HashMap<String, MutableSet<(String, JSONArray) -> Unit>>()
        private val subId = HashMap<Long, String>()     // this socket's subscription id -> mint
        private val pending = HashMap<Int, String>()    // request id -> mint
        // Mints this socket really confirmed. An id is only *requested*, and
        // a node may answer with an error object in place of a result.
        private val acked = HashSet<String>()

        private fun connect() {
            sock = ws.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(l) {
                    // Ignore a socket that has already been superseded.
                    if (sock !== webSocket) return@synchronized
                    open = true
                    for (m in subs.keys) subscribe(m)   // replay everything on reopen
                }
                override fun onMessage(webSocket: WebSocket, text: String) {
                    runCatching {
                        val j = JSONObject(text)
                        // Replies carry an id and no method. Notifications carry a method.
                        if (j.has("id") && !j.has("method")) {
                            synchronized(l) {
                                pending.remove(j.optInt("id"))?.let { mint ->
                                    if (j.has("result") && j.opt("result") is Number) {
                                        // A mint no longer watched when its ack arrives is
                                        // unsubscribed at once instead of recorded.
                                        if (mint !in subs) webSocket.send("{\"jsonrpc\":\"2.0\",\"id\":${nextId++},\"method\":\"logsUnsubscribe\",\"params\":[${j.getLong("result")}]}")
                                        else {
                                            subId[j.getLong("result")] = mint
                                            // Confirmed real only now.
                                            acked += mint
                                            // Backoff resets on a confirmed subscription, not merely
                                            // on open.
                                            retry = 0
                                        }
                                    } else
                                        log(url + " subscribe refused: " + j.optJSONObject("error")?.optString("message"))
                                }
                            }
                            return
                        }
                        if (j.optString("method") != "logsNotification") return
                        val id = j.getJSONObject("params").optLong("subscription")
                        // Notifications for ids no longer mapped, e.g. after an unsubscribe, are
                        // dropped.
                        val mint = synchronized(l) { subId[id] } ?: return
                        val value = j.getJSONObject("params").getJSONObject("result").getJSONObject("value")
                        // Failed transactions are skipped.
                        if (!value.isNull("err")) return
                        // Handlers are copied under the lock and run outside it, so a handler
                        // never holds l.
                        val hs = synchronized(l) { subs[mint]?.toList() }.orEmpty()
                        for (h in hs) h(value.getString("signature"), value.optJSONArray("logs") ?: JSONArray())
                    }
                }
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = dropped(webSocket, "fail " + (response?.code ?: t.javaClass.simpleName))
                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = dropped(webSocket, "closed $code")
            })
        }
        private fun dropped(h: WebSocket, reason: String) {
            val wait = synchronized(l) {
                if (sock !== h) return
                // Subscription ids are per connection. The next onOpen replays subs and rebuilds
                // them.
                open = false; sock = null; subId.clear(); acked.clear(); pending.clear()
                if (subs.isEmpty()) return                      // nothing left to revive for
                min(30_000L, 1000L shl min(retry++, 5))
            }
            log("$url $reason, retry in ${wait}ms")
            scope.launch { delay(wait); synchronized(l) { if (sock == null && subs.isNotEmpty()) connect() } }
        }
        private fun subscribe(mint: String) {
            // Request ids keep growing across reconnects, so a late reply cannot match a newer
            // request.
            val id = nextId++
            pending[id] = mint
            sock?.send("{\"jsonrpc\":\"2.0\",\"id\":$id,\"method\":\"logsSubscribe\"," +
                "\"params\":[{\"mentions\":[\"$mint\"]},{\"commitment\":\"confirmed\"}]}")
        }
        fun add(mint: String, h: (String, JSONArray) -> Unit) = synchronized(l) {
            // Only the first handler for a mint triggers a logsSubscribe; the rest share it.
            val first = subs.getOrPut(mint) { mutableSetOf() }.isEmpty()
            subs[mint]!!.add(h)
            if (sock == null) connect()
            else if (open && first) subscribe(mint)
        }
        fun isAcked(mint: String): Boolean = synchronized(l) { open && mint in acked }
        fun remove(mint: String, h: (String, JSONArray) -> Unit) {
            synchronized(l) {
                val set = subs[mint] ?: return
                set.remove(h)
                if (set.isEmpty()) {
                    subs.remove(mint); acked.remove(mint)
                    // Only a subscription whose ack arrived has a server id to unsubscribe.
                    subId.entries.find { it.value == mint }?.let { (id, _) ->
                        subId.remove(id)
                        if (open) sock?.send("{\"jsonrpc\":\"2.0\",\"id\":${nextId++},\"method\":\"logsUnsubscribe\",\"params\":[$id]}")
                    }
                }
                // sock is nulled first, so the onClosed that follows is ignored by dropped.
                if (subs.isEmpty()) { sock?.close(1000, null); sock = null; open = false; subId.clear(); acked.clear() }
            }
        }
    }

    /** Token-trade stream for one mint. Events come from several public relays
     *  subscribed in parallel and dedupe by signature. Commitment is
     *  "confirmed"; a transaction that mentions [mint] is surfaced. */
    fun solanaTrades(
        mint: String,
        generic: Boolean = true,
        status: (Status) -> Unit = {},
        ping: () -> Unit = {},
    ): Flow<LiveTick> = callbackFlow {
        val pend = ArrayDeque<String>()
        val seen = LinkedHashSet<String>()
        val lastEvent = AtomicLong(0)
        // The mint's bytes let pump.fun trades be decoded straight from the logs.
        val mintKey = runCatching { org.sol4k.Base58.decode(mint) }.getOrNull()
        val onLog: (String, JSONArray) -> Unit = { sig, logs ->
            val added = synchronized(seen) {
                val fresh = seen.add(sig)
                // The same signature arrives from every relay. Each one is handled once,
                // remembering the newest 600 in insertion order.
                if (seen.size > 600) seen.remove(seen.first())
                fresh
            }
            if (added) {
                lastEvent.set(System.currentTimeMillis())
                ping()
                // Anything not decoded from the logs is queued for an RPC decode.
                val tick = if (mintKey != null) pumpEvent(sig, logs, mint, mintKey) else null
                if (tick != null) trySend(tick)
                else if (generic) synchronized(pend) {
                    pend.addLast(sig)
                    // Over capacity: drop the stale ones, not the fresh.
                    while (pend.size > 12) pend.removeFirst()
                }
            }
        }
        for (s in sockets) s.add(mint, onLog)
        val decoder = launch {
            while (isActive) {
                // removeLast serves the newest signature first.
                val sig = synchronized(pend) { if (pend.isEmpty()) null else pend.removeLast() }
                if (sig == null) { delay(100); continue }
                decode(sig, mint)?.let { trySend(it) }
                // Decodes are spaced by at least 250 ms, on top of decode's own retries.
                delay(250)
            }
        }
        // Report relay health once a second.
        val stats = launch { while (isActive) {
            status(Status(sockets.any { it.isAcked(mint) }, lastEvent.get(), sockets.count { it.isAcked(mint) }))
            delay(1000)
        } }
        // Each relay drops this flow's handler; a relay with no mints left closes its socket.
        awaitClose { decoder.cancel(); stats.cancel(); for (s in sockets) s.remove(mint, onLog) }
    }
}
