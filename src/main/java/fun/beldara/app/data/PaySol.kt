/*
 * Connects the app to a backend's `/api/paysol` endpoints for buying EVM coins with SOL and
 * selling them back to SOL. Every network call uses the client passed to attach; until then, calls
 * throw "busy" or return null or "unknown". To buy, quote returns a Solana transaction, then buy
 * signs it through WalletBridge and polls status until the order settles. To sell, sellQuote
 * prices the trade and topUpGas can buy missing gas with SOL. Then sell drives runSell, which
 * posts phases to `/api/paysol/sell`, signs the returned EVM transactions in order and polls the
 * bridge. Failures travel as PaySolError codes, which message and walletErr turn into user copy.
 */
package `fun`.beldara.app.data

import app.auth.flows.WalletBridge
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

/** "Pay with SOL" / "Sell to SOL" client for the `/api/paysol` endpoints. */
object PaySol {

    const val SOL_RESERVE = 0.006

    /**
     * Written by attach and read at the start of each network call; null means not yet attached.
     */
    @Volatile private var http: OkHttpClient? = null
    fun attach(c: OkHttpClient) { http = c }

    /** One EVM transaction of a sell leg; `label` names the step ("approve", "swap", ...). */
    data class Tx(val to: String, val data: String, val value: BigInteger, val chainId: Int, val label: String, val gas: BigInteger?)
    /**
     * Whether the feature is on and its fee in basis points, as reported by the flag endpoint.
     */
    data class Flag(val on: Boolean, val feeBps: Int)
    /**
     * coinOut and coinMin are already scaled from raw units by the coin's decimals; the fee fields
     * are null when the server omits them.
     */
    data class Quote(val requestId: String, val tx: String, val solIn: Long, val solUsd: Double?, val coinOut: Double, val coinMin: Double, val route: String, val relayUsd: Double?, val appUsd: Double?, val gasUsd: Double?, val poolPct: Double?, val appBps: Int, val etaSec: Int?)
    /**
     * All four figures are parsed from decimal strings sent by the server.
     */
    data class CreateFund(val need: BigInteger, val have: BigInteger, val topup: BigInteger, val gasWei: BigInteger)
    data class GasQuote(val requestId: String, val tx: String, val solIn: Long, val solUsd: Double?, val ethOut: BigInteger)
    /**
     * route doubles as the mode for runSell: "pool" means swap to ETH and then bridge, and any
     * other value bridges the coin directly.
     */
    data class SellQuote(val route: String, val coinIn: Double, val ethOut: Double?, val solOut: Long, val solMin: Long, val outUsd: Double?, val relayUsd: Double?, val appUsd: Double?, val gasUsd: Double?, val poolPct: Double?, val appBps: Int, val etaSec: Int?, val gas: Gas? = null)
    /** Gas check in wei; `short` when `have` is below `need`. */
    data class Gas(val need: BigInteger, val have: BigInteger, val topup: BigInteger) { val short: Boolean get() = have < need }

    /**
     * code is a server error code or a local one such as "busy", "wallet" or "gas"; detail, when
     * set, is ready-made user copy.
     */
    class PaySolError(val code: String, val detail: String? = null) : Exception(code)
    /**
     * Raised only inside the sell flow; sell rewraps it as a PaySolError with the same code and
     * message.
     */
    class SellFailed(val code: String, msg: String) : Exception(msg)

    val CHAINS = setOf("base", "robinhood")

    /**
     * Read on every call, so a change to EvmLaunch.base takes effect at once; trailing slashes are
     * trimmed so "$base/api/..." never holds a double slash.
     */
    private val base: String get() = EvmLaunch.base.trimEnd('/')
    /**
     * Maps a tx to the progress phase it reports: "approve" stays as it is, and every other label
     * becomes "bridge" here or "swap" below.
     */
    private val Tx.bridgeStep get() = if (label == "approve") "approve" else "bridge"
    private val Tx.swapStep get() = if (label == "approve") "approve" else "swap"
    /**
     * Yields null when the object is missing or when any of need, have or topup is absent or not
     * an integer string.
     */
    private fun gasOf(o: JSONObject?) = o?.let {
        runCatching { Gas(BigInteger(it.getString("need")), BigInteger(it.getString("have")), BigInteger(it.getString("topup"))) }.getOrNull()
    }

    /** Create-time funding check (`/api/paysol/create`): the fund figures plus an optional SOL quote. */
    suspend fun createFund(phase: String, chain: String, user: String, solUser: String?, devBuyWei: BigInteger): Pair<CreateFund, GasQuote?> {
        // The server reports failures in the JSON "error" field, so the HTTP status in `.first` is
        // not checked.
        val c = http ?: throw PaySolError("busy")
        val body = JSONObject().put("phase", phase).put("chain", chain).put("user", user)
            .put("devBuyWei", devBuyWei.toString())
        // solUser is sent only when known; the reply's quote is optional in any case.
        if (solUser != null) body.put("solUser", solUser)
        val r = c.fetchString(Request.Builder().url("$base/api/paysol/create")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()).second
        val j = runCatching { JSONObject(r) }.getOrNull() ?: throw PaySolError("busy")
        j.optString("error").let { if (it.isNotEmpty()) throw PaySolError(it) }
        // A missing "fund" object or field throws a JSONException, not a PaySolError.
        val f = j.getJSONObject("fund")
        val fund = CreateFund(BigInteger(f.getString("need")), BigInteger(f.getString("have")), BigInteger(f.getString("topup")), BigInteger(f.getString("gasWei")))
        // An unparsable solIn becomes 0, and a blank or missing ethOut becomes 0 wei.
        val q = j.optJSONObject("quote")?.let { q ->
            GasQuote(q.getString("requestId"), q.getString("tx"), q.optString("solIn", "0").toLongOrNull() ?: 0L,
                if (q.isNull("solUsd")) null else q.optDouble("solUsd"), BigInteger(q.optString("ethOut", "0").ifBlank { "0" }))
        }
        return fund to q
    }

    /** Readable ETH from wei (6dp, trimmed). */
    fun ethStr(wei: BigInteger): String {
        // Goes through Double, so very large balances lose precision. Example: 1234567890000000000
        // wei gives 1.23456789, printed as "1.234568".
        val v = BigDecimal(wei).movePointLeft(18).toDouble()
        return when {
            // One wei is 1e-18 and so falls below 1e-6. An exact 1 ETH formats as "1.000000", then
            // trailing zeros and the dot are trimmed to "1".
            v == 0.0 -> "0"; v < 1e-6 -> "<0.000001"
            else -> String.format(Locale.US, "%.6f", v).trimEnd('0').trimEnd('.')
        }
    }

    // ── Sell-to-SOL (phases of `/api/paysol/sell`) ──

    /** Wei held back from a pool sell's ETH for the bridge's own gas. */
    val SELL_GAS_RESERVE = BigInteger("20000000000000") // 0.00002 ETH

    /** Posts a sell phase; an unparsable reply becomes "busy", a server error its [PaySolError]. */
    private suspend fun sellPost(body: JSONObject): JSONObject {
        val c = http ?: throw PaySolError("busy")
        val raw = c.fetchString(Request.Builder().url("$base/api/paysol/sell")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()).second
        val j = runCatching { JSONObject(raw) }.getOrNull() ?: throw PaySolError("busy")
        // The check runs before returning, so callers receive only success payloads.
        j.optString("error").let { if (it.isNotEmpty()) throw PaySolError(it) }
        return j
    }

    /**
     * Yields an empty list when "txs" is absent. data defaults to "0x", a blank value to 0, and a
     * blank or missing gas to null.
     */
    private fun txs(j: JSONObject): List<Tx> = j.optJSONArray("txs")?.let { arr ->
        (0 until arr.length()).map { arr.getJSONObject(it).let { t ->
            Tx(t.getString("to"), t.optString("data", "0x"), BigInteger(t.optString("value", "0").ifBlank { "0" }),
                t.getInt("chainId"), t.optString("label"), t.optString("gas").ifBlank { null }?.let { g -> BigInteger(g) })
        } }
    } ?: emptyList()

    /** Signs and sends each tx in order, reporting progress to [p]; throws `reverted`
     *  when a receipt does not confirm. Returns the last tx hash. */
    private suspend fun runSellSendAll(p: (String, String?) -> Unit, c: OkHttpClient, ch: EvmLaunch.LChain, txs: List<Tx>, label: (Tx) -> String): String {
        // Holds the latest hash; for an empty list the function returns "".
        var sw = ""
        for (tx in txs) {
            val phase = label(tx)
            p(phase, null)
            // Each tx reports its phase twice, first with a null hash and then with the sent hash;
            // sell relies on the non-null hash to know that something went out.
            sw = EvmSign.signer.send(tx.chainId, tx.to, tx.data, tx.value, tx.gas).also { p(phase, it) }
            // A null receipt result counts as failure just like false, so an unconfirmed tx stops
            // the remaining steps.
            if (EvmLaunch.receipt(c, ch, sw) != true) throw SellFailed("reverted",
                if (tx.label == "swap") "The sell didn't go through (price moved). Nothing was sold." else "Transaction failed on-chain.")
        }
        return sw
    }

    /**
     * Fields shared by every sell phase; phase picks the server action and callers add amount or
     * ethWei.
     */
    private fun sellBody(phase: String, chain: String, token: String, user: String, recipient: String, slipBps: Int) = JSONObject()
        .put("phase", phase).put("chain", chain).put("token", token).put("user", user)
        .put("recipient", recipient).put("slipBps", slipBps)

    /** Gas reserve check for a sell; null on any failure. */
    suspend fun gasCheck(chain: String, token: String, amount: BigInteger, user: String, recipient: String): Gas? = runCatching {
        // Slippage is fixed at 300 bps here. Amount is raised to at least one raw unit, so a zero
        // amount still gets checked.
        gasOf(sellPost(sellBody("gascheck", chain, token, user, recipient, 300)
            .put("amount", amount.max(BigInteger.ONE).toString())).optJSONObject("gas"))
    }.getOrNull()

    suspend fun gasQuote(chain: String, token: String, ethWei: BigInteger, user: String, recipient: String): GasQuote {
        // Server errors propagate as PaySolError; unlike gasCheck, nothing is swallowed.
        val j = sellPost(sellBody("gas", chain, token, user, recipient, 300).put("ethWei", ethWei.toString()))
        return GasQuote(j.getString("requestId"), j.getString("tx"), j.optString("solIn", "0").toLongOrNull() ?: 0L,
            if (j.isNull("solUsd")) null else j.optDouble("solUsd"), BigInteger(j.optString("ethOut", "0").ifBlank { "0" }))
    }

    @Suppress("LongParameterList")
    suspend fun sellQuote(chain: String, token: String, amount: BigInteger, decimals: Int, user: String, recipient: String, slipBps: Int): SellQuote {
        val j = sellPost(sellBody("quote", chain, token, user, recipient, slipBps).put("amount", amount.toString()))
        // Missing fees leave every fee field null and appBps 0.
        val f = j.optJSONObject("fees") ?: JSONObject()
        return SellQuote(
            j.optString("route"),
            BigDecimal(j.optString("coinIn", "0")).movePointLeft(decimals).toDouble(),
            if (j.isNull("ethOut")) null else BigDecimal(j.optString("ethOut", "0")).movePointLeft(18).toDouble(),
            j.optString("solOut", "0").toLongOrNull() ?: 0L, j.optString("solMin", "0").toLongOrNull() ?: 0L,
            j.optDoubleOrNull("outUsd"), f.optDoubleOrNull("relayUsd"), f.optDoubleOrNull("appUsd"),
            f.optDoubleOrNull("gasUsd"), f.optDoubleOrNull("poolPct"), f.optInt("appBps"),
            if (j.isNull("etaSec")) null else j.optInt("etaSec"),
            gas = gasOf(j.optJSONObject("gas")),
        )
    }

    /** Sells a coin to SOL. In "pool" mode the coin is first swapped to ETH and the
     *  ETH gained is bridged; otherwise the coin is bridged directly. Then the bridge
     *  status is polled until it succeeds, refunds, fails or times out. */
    @Suppress("LongParameterList")
    suspend fun runSell(mode: String, chainName: String, token: String, amount: BigInteger, user: String, recipient: String, slipBps: Int, p: (String, String?) -> Unit): String? {
        val c = http ?: throw PaySolError("busy")
        val ch = EvmLaunch.chain(chainName) ?: throw PaySolError("bad_chain")
        // bridge ends up holding the server's reply to the "bridge" phase in both modes.
        val bridge = if (mode == "pool") {
            val swap = sellPost(sellBody("swap", chainName, token, user, recipient, slipBps).put("amount", amount.toString()))
            // Balance is read before the swap so that the ETH it yields can be measured as a
            // difference.
            val before = EvmLaunch.balanceWei(c, ch, user) ?: throw PaySolError("busy")
            runSellSendAll(p, c, ch, txs(swap)) { it.swapStep }
            // Poll up to 10 times for the swapped ETH to show up in the wallet.
            var now = before
            // Up to ten reads with 1.5 s pauses, about 15 s in all. A failed read counts as no
            // change.
            for (attempt in 0 until 10) {
                now = EvmLaunch.balanceWei(c, ch, user) ?: before
                if (now > before) break
                delay(1500)
            }
            // If the balance never rose, gained is zero or negative and the sell stops with
            // "no_eth" below.
            val gained = now - before
            // Bridge the new ETH, but never dip into SELL_GAS_RESERVE of the balance.
            val avail = gained.min(now - SELL_GAS_RESERVE)
            if (avail.signum() <= 0) throw SellFailed("no_eth", "Sold, but the ETH is too little to bridge. It stays in your EVM wallet.")
            // The pool route bridges ETH by ethWei; the direct route below bridges the coin by
            // amount.
            sellPost(sellBody("bridge", chainName, token, user, recipient, slipBps).put("ethWei", avail.toString()))
        } else {
            sellPost(sellBody("bridge", chainName, token, user, recipient, slipBps).put("amount", amount.toString()))
        }
        val bh = runSellSendAll(p, c, ch, txs(bridge)) { it.bridgeStep }
        p("bridging", bh)
        // The bridge reply must carry requestId; if it is missing, getString throws after the txs
        // have already been sent.
        val id = bridge.getString("requestId")
        val t0 = System.currentTimeMillis()
        while (true) {
            // A failed fetch or parse gives null, which matches no branch, so polling simply
            // continues.
            val job = runCatching {
                c.fetchString(Request.Builder().url("$base/api/paysol/status?id=$id").build()).second.let { JSONObject(it) }
            }.getOrNull()
            when (job?.optString("status")) {
                "success" -> return job.optString("outTx").takeUnless { it.isBlank() || it == "null" }
                    .also { p("done", it) }
                "refund" -> throw SellFailed("refund", if (mode == "pool") "The bridge refunded your ETH to your EVM wallet."
                    else "The bridge refunded your coins to your EVM wallet.")
                "failure" -> throw SellFailed("failure", "The bridge couldn't complete. Funds are refunded to your EVM wallet automatically.")
            }
            // The 240 s deadline runs from the first poll and is checked after each status read.
            if (System.currentTimeMillis() - t0 > 240_000) throw SellFailed("timeout",
                "Still bridging. SOL will arrive shortly, or the bridge refunds your EVM wallet automatically.")
            delay(2000)
        }
    }

    /**
     * Null for an absent key, a JSON null or a non-numeric value, since optDouble yields NaN for
     * those.
     */
    private fun JSONObject.optDoubleOrNull(key: String) = if (isNull(key) || !has(key)) null else optDouble(key).takeIf { !it.isNaN() }

    /** EVM-source token balance in raw units. */
    suspend fun tokenBalanceRaw(chainName: String, token: String, user: String): BigInteger? {
        val c = http ?: return null
        val ch = EvmLaunch.chain(chainName) ?: return null
        // Any RPC or parse failure becomes null instead of an exception.
        return runCatching { EvmLaunch.erc20Balance(c, ch, token, user) }.getOrNull()
    }

    /** Feature flag, cached for 60s unless forced. Never throws; off on failure. */
    @Volatile private var flagAt = 0L
    /**
     * Null until the first refresh, and a null value always forces a fetch.
     */
    val flag = MutableStateFlow<Flag?>(null)
    suspend fun refreshFlag(force: Boolean = false) {
        val c = http ?: return
        if (!force && System.currentTimeMillis() - flagAt < 60_000 && flag.value != null) return
        // Stamped before the request, so a failed fetch, stored as Flag(false, 0), also holds for
        // the next 60 s unless forced.
        flagAt = System.currentTimeMillis()
        flag.value = runCatching {
            val resp = c.fetchString(Request.Builder().url("$base/api/paysol/flag").build())
            // Any status other than 200 turns the feature off.
            if (resp.first != 200) Flag(false, 0) else JSONObject(resp.second).let { Flag(it.optBoolean("on"), it.optInt("feeBps")) }
        }.getOrNull() ?: Flag(false, 0)
    }

    /** SOL balance of [address] via the backend RPC proxy; null on failure. */
    suspend fun solBalance(address: String): Double? {
        val c = http ?: return null
        return runCatching {
            // A Solana JSON-RPC getBalance request at "confirmed" commitment; the address is
            // spliced directly into the JSON text.
            val body = """{"jsonrpc":"2.0","id":1,"method":"getBalance","params":["$address",{"commitment":"confirmed"}]}"""
            val raw = c.fetchString(Request.Builder().url("$base/api/rpc")
                .post(body.toRequestBody("application/json".toMediaType())).build()).second
            // Lamports are divided by 1e9 to get SOL. Example: 1500000000 gives 1.5.
            JSONObject(raw).getJSONObject("result").getLong("value") / 1e9
        }.getOrNull()
    }

    /** Buy quote; on a server error `detail` carries [minMsg] when there is one. */
    @Suppress("LongParameterList")
    suspend fun quote(chain: String, token: String, lamports: Long, user: String, recipient: String, slipBps: Int): Quote {
        val c = http ?: throw PaySolError("busy")
        val body = JSONObject().put("chain", chain).put("token", token).put("lamports", lamports.toString())
            .put("user", user).put("recipient", recipient).put("slipBps", slipBps)
        val raw = c.fetchString(Request.Builder().url("$base/api/paysol/quote")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()).second
        val j = runCatching { JSONObject(raw) }.getOrNull() ?: throw PaySolError("busy")
        // Only a too_small error gets detail, and only when the server supplies a positive minSol.
        j.optString("error").let { if (it.isNotEmpty()) throw PaySolError(it, minMsg(j)) }
        // Decimals default to 18 when the server leaves them out.
        val decimals = j.optInt("decimals", 18)
        val f = j.optJSONObject("fees") ?: JSONObject()
        return Quote(
            requestId = j.getString("requestId"), tx = j.getString("tx"),
            solIn = j.optString("solIn", "0").toLongOrNull() ?: 0L, solUsd = j.optDoubleOrNull("solUsd"),
            coinOut = BigDecimal(j.optString("coinOut", "0").ifBlank { "0" }).movePointLeft(decimals).toDouble(),
            coinMin = BigDecimal(j.optString("coinMin", "0").ifBlank { "0" }).movePointLeft(decimals).toDouble(),
            route = j.optString("route"), relayUsd = f.optDoubleOrNull("relayUsd"), appUsd = f.optDoubleOrNull("appUsd"),
            gasUsd = f.optDoubleOrNull("gasUsd"), poolPct = f.optDoubleOrNull("poolPct"), appBps = f.optInt("appBps"),
            etaSec = if (j.isNull("etaSec")) null else j.optInt("etaSec"),
        )
    }

    /** Minimum-amount message for a `too_small` error from the server's `minSol`/`minUsd`,
     *  rounded up to 4 decimals; null when there is no positive minimum. */
    fun minMsg(j: JSONObject): String? {
        if (j.optString("error") != "too_small" || !j.has("minSol")) return null
        val minSol = j.optDoubleOrNull("minSol") ?: return null
        if (minSol <= 0) return null
        val usd = j.optDoubleOrNull("minUsd")?.takeIf { it > 0 }
        // Rounds up to four places. Example: 0.01234 becomes 0.0124, shown as "0.0124". A minUsd
        // of 2.5 adds " (≈$2.50)".
        val sol = BigDecimal.valueOf(minSol).setScale(4, RoundingMode.UP)
            .let { if (it.signum() == 0) BigDecimal(BigInteger.ZERO, 0) else it.stripTrailingZeros() }.toPlainString()
        return "Minimum is about $sol SOL${usd?.let { String.format(Locale.US, " (\u2248$%.2f)", it) }.orEmpty()}. Smaller buys would mostly go to bridge fees."
    }

    /**
     * Null and any code not listed, including "busy", "wallet" and "reverted", fall through to the
     * busy copy.
     */
    fun message(code: String?): String = when (code) {
        "bad_amount" -> "Enter a valid SOL amount."
        "too_small_sell" -> "Amount too small to sell to SOL — the minimum is about $0.20 after bridge fees. Sell more, or choose Receive ETH."
        "price_moved" -> "Price moved. Please try again."
        "too_small" -> "Amount too small to bridge. Try a bit more SOL."
        "no_liquidity" -> "Not enough liquidity in this coin's pool."
        "too_big" -> "First buy is too big for Pay with SOL (max 0.5 ETH)."
        "bad_token" -> "This coin can't be sold to SOL."
        "no_route" -> "No route for this coin right now. Try Pay with ETH."
        "no_route_sell" -> "No route to SOL for this coin right now. Try Receive ETH."
        "bad_recipient" -> "Your EVM wallet isn't ready yet. Try again in a moment."
        "low_balance" -> "Not enough coins in your wallet."
        "unsupported_route" -> "This route needs more than one signature, so it isn't offered."
        "sim_failed" -> "This trade would fail right now. Try a smaller amount."
        "low_sol" -> "Not enough SOL for this amount plus network fees."
        "off" -> "Pay with SOL isn't available right now."
        else -> "Bridge is busy, please retry."
    }

    /** Maps a raw wallet error message to user-facing copy; short unknown messages pass through. */
    fun walletErr(m: String, chainName: String, native: String = "ETH", nothingSent: Boolean = true): String {
        val tail = if (nothingSent) " Nothing was sent." else ""
        fun r(pattern: String) = Regex(pattern, RegexOption.IGNORE_CASE).containsMatchIn(m)
        // The first matching pattern wins, so a message mentioning both "rejected" and
        // "insufficient funds" reads as a cancel.
        return when {
            r("reject|denied|cancel") -> "You cancelled in your wallet.$tail"
            r("insufficient funds|exceeds (the )?balance|gas required exceeds|intrinsic gas|not enough (eth|balance)|max fee per gas") ->
                "You need a little $native on $chainName for network fees.$tail"
            r("nonce") -> "Your wallet was busy with another transaction. Please try again.$tail"
            r("timeout|timed out|network|fetch|disconnected") -> "Network problem reaching $chainName. Please try again.$tail"
            r("revert|execution reverted") -> "The transaction would fail right now (price moved). Try again or raise slippage.$tail"
            // Blank or overly long raw messages get generic copy; shorter unknown ones are shown
            // unchanged.
            m.length > 160 || m.isBlank() -> "Your wallet couldn't send the transaction. Please try again.$tail"
            else -> m
        }
    }

    /** Follows a SOL-paid order until it succeeds; refund, failure and the 180 s limit throw. */
    private suspend fun awaitOrder(id: String, pending: () -> Unit) {
        val t0 = System.currentTimeMillis()
        while (true) {
            // status yields "unknown" on a failed fetch, and that value matches no branch, so
            // polling goes on until the deadline.
            when (status(id)) {
                "success" -> return
                "refund" -> throw PaySolError("refund", "Price moved past your slippage, so your SOL was refunded.")
                "failure" -> throw PaySolError("failure", "The bridge couldn't complete this order. Any SOL taken is refunded automatically.")
                "pending", "delay", "submitted" -> pending()
            }
            if (System.currentTimeMillis() - t0 > 180_000) throw PaySolError("timeout", "Still processing. Your coins will arrive shortly, or your SOL is refunded automatically.")
            delay(1500)
        }
    }

    /** Signs a quote's Solana transaction; wallet errors become a [PaySolError] carrying the wallet copy. */
    private suspend fun sendSol(tx: String) {
        // Cancellation is rethrown so that stopping the coroutine isn't reported as a wallet
        // error.
        try { WalletBridge.signAndSendSolanaTransaction(tx, true) }
        catch (ce: kotlinx.coroutines.CancellationException) { throw ce }
        catch (e: Exception) {
            val m = e.message ?: ""
            // Messages matching the insufficient-funds pattern get the low_sol copy; the rest go
            // through walletErr with Solana and SOL.
            throw PaySolError("wallet", if (Regex("insufficient|0x1\\b", RegexOption.IGNORE_CASE).containsMatchIn(m)) message("low_sol") else walletErr(m, "Solana", "SOL"))
        }
    }

    /** Pays with SOL for a coin on [chain] with the quote confirmed at tap time; [done] marks the
     *  progress rows: 0 signed and sent, 1 bridging, 2 arrived, 3 bought. */
    @Suppress("LongParameterList", "UNUSED_PARAMETER")
    suspend fun buy(chain: String, token: String, lamports: Long, solUser: String, evmUser: String, slipBps: Int, q: Quote, done: (Int) -> Unit) {
        // Works only from q's transaction and requestId; the other parameters are not read.
        sendSol(q.tx)
        done(0)
        // done(1) fires on every pending poll. After success, rows 1 to 3 are marked back to back.
        awaitOrder(q.requestId) { done(1) }
        done(1); done(2); done(3)
    }

    /** Sells [amount] raw units of [token] to SOL along the confirmed quote's route; reports the
     *  stages ("swap", "approve", "bridge", "bridging", "done"). Returns the Solana payout tx. */
    @Suppress("LongParameterList")
    suspend fun sell(chain: String, token: String, amount: BigInteger, decimals: Int, user: String, recipient: String,
                     slipBps: Int, q: SellQuote, needsGas: Boolean, native: String, stage: (String) -> Unit): String? {
        // Checked before anything is signed, so this error can safely say nothing was sent.
        if (needsGas) throw PaySolError("gas", "You need a little $native on ${EvmLaunch.chain(chain)?.name ?: chain} for network fees. Nothing was sent.")
        // Flips once the progress callback receives a hash, meaning at least one tx went out;
        // walletErr then drops "Nothing was sent."
        var sent = false
        // Catch order matters: SellFailed is rewrapped with its code, PaySolError passes through,
        // and cancellation is rethrown before the generic wallet mapping.
        return try {
            runSell(q.route, chain, token, amount, user, recipient, slipBps) { phase, hash -> if (hash != null) sent = true; stage(phase) }
        } catch (e: SellFailed) { throw PaySolError(e.code, e.message)
        } catch (e: PaySolError) { throw e
        } catch (ce: kotlinx.coroutines.CancellationException) { throw ce
        } catch (e: Exception) { throw PaySolError("wallet", walletErr(e.message ?: "", EvmLaunch.chain(chain)?.name ?: chain, native, !sent)) }
    }

    /** Buys the gas [user] lacks on [chain] to sell [amount] of [token], paid in SOL by [solUser];
     *  reports "sign" and "bridge", and returns once the ETH shows (or after about 15 s). */
    suspend fun topUpGas(chain: String, token: String, user: String, solUser: String, amount: BigInteger, stage: (String) -> Unit) {
        // A failed gas check, which gasCheck reports as null, becomes "busy".
        val gas = gasCheck(chain, token, amount, user, solUser) ?: throw PaySolError("busy")
        // Returns without spending SOL when the wallet already has enough gas.
        if (!gas.short) return
        // Asks for exactly the shortfall reported by the check as topup.
        val q = gasQuote(chain, token, gas.topup, user, solUser)
        stage("sign")
        sendSol(q.tx)
        stage("bridge")
        awaitOrder(q.requestId) {}
        // Rechecks up to ten times at 1.5 s intervals, then returns quietly even if the wallet is
        // still short.
        repeat(10) {
            if (gasCheck(chain, token, amount, user, solUser)?.short == false) return
            delay(1500)
        }
    }

    /**
     * Returns "unknown" when not attached, when the fetch or parse fails, or when the reply has no
     * status field.
     */
    suspend fun status(id: String): String {
        val c = http ?: return "unknown"
        return runCatching {
            c.fetchString(Request.Builder().url("$base/api/paysol/status?id=$id").build()).second
                .let { JSONObject(it).optString("status", "unknown") }
        }.getOrDefault("unknown")
    }
}
