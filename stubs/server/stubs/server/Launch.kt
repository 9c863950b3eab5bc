// Stand-in for the EVM launch and PaySol backend (acme.example): launch config, uploads, prepared launch
// transactions, launched coins, X links, and the SOL <-> EVM bridge orders, all kept in Store.
package stubs.server

import java.math.BigDecimal
import java.math.BigInteger
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import stubs.server.Store.coin

/**
 * Answers the launch and PaySol backend routes by building JSON replies and prepared transactions,
 * and defers each real effect to a closure stored in Store.pending, either directly or through
 * Chains.buildTx. An effect runs only when the app later sends a transaction that carries its id:
 * Chains.send matches the last 32 hex digits of the calldata, and a Solana order matches the
 * transaction's blockhash. Bridge and SOL-paid orders start as pending, and their effect sets them
 * to success or failure, which /api/paysol/status then reports. Launched coins, swaps, bridges and
 * gas top-ups all move balances through Store.
 */
object Launch {
    val orders = HashMap<String, JSONObject>()
    val xLinks = HashMap<String, JSONObject>()
    private val BRIDGE = "0x" + Store.hex(Store.hash("bridge")).take(40)
    private val HOOKS = "0x" + Store.hex(Store.hash("hooks")).take(40)
    val hooksWord = HOOKS.removePrefix("0x").padStart(64, '0')
    private val CHAIN_IDS = mapOf("base" to 8453, "robinhood" to 4663, "basesep" to 84532, "eth" to 1, "bsc" to 56)
    private val flags get() = Store.seed.getJSONObject("flags")

    private fun id() = Store.hex(Store.bytes(16))
    fun data(selector: String, id: String) = "0x$selector" + id.padStart(64, '0')
    private fun wei(s: String?) = s?.toBigIntegerOrNull() ?: BigInteger.ZERO
    private fun eth(w: BigInteger) = BigDecimal(w).movePointLeft(18).toDouble()
    private fun tx(chain: String, to: String, data: String, value: BigInteger, label: String) =
        obj("to" to to, "data" to data, "value" to value.toString(), "chainId" to CHAIN_IDS[chain], "label" to label, "gas" to "300000")

    fun handle(q: Req): MockResponse? {
        val j = q.json; val chain = q.s("chain")
        return when (q.path) {
            "/api/evm/launch/config" -> ok(obj("chains" to flags.optJSONArray("launchChains"), "ready" to true, "test" to false,
                "ethUsd" to Store.ethUsd, "feeUsd" to flags.optJSONObject("launchFeeUsd")))
            "/api/evm/launch/upload", "/api/upload" -> Backend.upload(q, "acme.example")?.let(::ok) ?: err(400, "name and symbol are required")
            "/api/evm/launch/prepare" -> prepare(j)
            "/api/evm/launch/register" -> coin("$chain:${j.optString("token")}")?.let { ok(obj("ok" to true)) } ?: err(503, "Not mined yet")
            "/api/evm/launch/coin" -> coin("$chain:${q.q("addr")}")?.takeIf { it.launch }?.let { ok(launched(it)) } ?: err(404, "not_found")
            "/api/evm/link" -> {
                val t = q.r.getHeader("Authorization")?.removePrefix("Bearer ")?.trim().orEmpty()
                val handle = Store.users.firstOrNull { it.optString("wallet") == t || it.optString("evm").equals(t, true) }?.optString("x")?.ifEmpty { null }
                if (q.post) {
                    if (j.optString("signature").isBlank()) return err(401, "Signature required")
                    if (handle == null) return err(400, "Connect X first")
                    xLinks[t] = obj("wallet" to j.optString("wallet").lowercase(), "handle" to handle)
                }
                ok(obj("link" to xLinks[t], "x" to handle))
            }
            "/api/paysol/flag" -> ok(obj("on" to flags.optBoolean("paysol"), "feeBps" to flags.optInt("feeBps")))
            "/api/paysol/status" -> orders[q.q("id")]?.let(::ok) ?: err(404, "not_found")
            "/api/paysol/quote" -> buy(j)
            "/api/paysol/sell" -> sell(j)
            "/api/paysol/create" -> create(j)
            else -> Backend.img(q)
        }
    }

    private fun prepare(j: JSONObject): MockResponse {
        val chain = j.optString("chain")
        if (chain !in flags.getJSONArray("launchChains").toString()) return err(400, "bad_chain")
        if (j.optString("name").isBlank() || j.optString("symbol").isBlank()) return err(400, "name and symbol are required")
        val creator = j.optString("creator").lowercase(); val dev = j.optDouble("devBuyEth", 0.0)
        val token = "0x" + Store.hex(Store.bytes(20)); val poolId = "0x" + Store.hex(Store.bytes(32)); val id = id()
        val vt = 8e8; val vq = 5000.0 / Store.ethUsd * 0.8
        val out = if (dev > 0) vt - vq * vt / (vq + dev) else 0.0
        Store.pending[id] = { _ ->
            val c = Coin(chain, token, j.optString("name"), j.optString("symbol"), creator, System.currentTimeMillis())
            c.decimals = 18; c.vq = vq; c.vt = vt; c.q0 = vq; c.t0 = vt; c.launch = true; c.pool = "0x" + poolId.takeLast(40)
            c.image = j.optString("image"); c.desc = j.optString("description"); c.twitter = j.optString("twitter"); c.telegram = j.optString("telegram")
            c.website = j.optString("website"); c.uri = j.optString("uri"); c.seed = obj("poolId" to poolId)
            Store.add(c)
            if (dev > 0) Store.trade(c, creator, true, dev)
        }
        val x = xLinks.values.firstOrNull { it.optString("wallet") == creator }
        return ok(obj("to" to "0x" + Store.hex(Store.hash("factory:$chain")).take(40), "data" to data("5ab1bd53", id), "value" to Store.toWei(dev).toString(),
            "gas" to "3000000", "token" to token, "poolId" to poolId, "devBuyOut" to Store.raw(out, 18), "creatorX" to x?.let { obj("handle" to it.optString("handle")) }))
    }

    private fun launched(c: Coin): JSONObject {
        val mc = c.px() * c.supply; val x = xLinks.values.firstOrNull { it.optString("wallet") == c.creator }
        val volume = c.trades.sumOf { it.q }
        return obj("coin" to obj("chain" to c.chain, "token" to c.addr, "poolId" to c.seed.optString("poolId", "0x" + Store.hex(Store.hash("pool:" + c.addr))),
            "poolKey" to obj("currency0" to "0x0000000000000000000000000000000000000000", "currency1" to c.addr, "fee" to 15000, "tickSpacing" to 200, "hooks" to HOOKS),
            "creator" to c.creator, "creatorHidden" to false, "creatorX" to x?.let { obj("handle" to it.optString("handle")) }, "name" to c.name, "symbol" to c.symbol,
            "image" to c.image, "createdAt" to c.created),
            "state" to obj("priceEth" to c.px(), "mcEth" to mc, "progress" to minOf(100.0, mc * Store.ethUsd / 250000.0 * 100), "raisedEth" to c.vq - c.q0,
                "holders" to Store.holders(c).count { !it.third }, "creatorFees" to obj("pendingEth" to volume * 0.003, "pendingTok" to 0.0, "earnedEth" to volume * 0.003)))
    }

    /** An order paid in SOL: the Solana transaction the app signs, and what happens when it is sent. */
    private fun solOrder(payer: String, lamports: Long, what: String, effect: (String) -> Unit): Pair<String, String> {
        val id = id(); orders[id] = obj("status" to "pending", "outTx" to null)
        val tx = Chains.buildTx(payer, "paysol $what $id") { sig ->
            if ((Store.lamports[payer] ?: 0) < lamports) { Store.sigs[sig] = false; orders[id]!!.put("status", "failure"); return@buildTx }
            Store.lamports[payer] = (Store.lamports[payer] ?: 0) - lamports
            effect(id); orders[id]!!.put("status", "success")
        }
        return id to tx
    }

    private fun fees(usd: Double) = obj("relayUsd" to 0.05, "appUsd" to usd * flags.optInt("feeBps") / 1e4, "gasUsd" to 0.01, "poolPct" to 1.5, "appBps" to flags.optInt("feeBps"))
    private fun net(usd: Double) = maxOf(0.0, usd - 0.06 - usd * flags.optInt("feeBps") / 1e4)

    private fun buy(j: JSONObject): MockResponse {
        if (!flags.optBoolean("paysol")) return ok(obj("error" to "off"))
        val c = coin(j.optString("chain") + ":" + j.optString("token")) ?: return ok(obj("error" to "bad_token"))
        val lam = j.optString("lamports").toLongOrNull() ?: return ok(obj("error" to "bad_amount"))
        val user = j.optString("user"); val to = j.optString("recipient").lowercase()
        if (!to.startsWith("0x")) return ok(obj("error" to "bad_recipient"))
        val usd = lam / 1e9 * Store.solUsd
        if (lam < 10_000_000) return ok(obj("error" to "too_small", "minSol" to 0.01, "minUsd" to 0.01 * Store.solUsd))
        if ((Store.lamports[user] ?: 0) < lam + 5_000_000) return ok(obj("error" to "low_sol"))
        val ethIn = net(usd) / Store.ethUsd; val out = c.vt - c.vq * c.vt / (c.vq + ethIn)
        val (id, tx) = solOrder(user, lam, "buy") { oid ->
            Store.addWei(c.chain, to, Store.toWei(ethIn)); orders[oid]!!.put("outTx", Store.trade(c, to, true, ethIn)?.sig) }
        return ok(obj("requestId" to id, "tx" to tx, "solIn" to lam.toString(), "solUsd" to usd, "coinOut" to Store.raw(out, c.decimals),
            "coinMin" to Store.raw(out * (1 - j.optInt("slipBps", 300) / 1e4), c.decimals), "decimals" to c.decimals, "route" to if (c.launch) "pool" else "relay",
            "fees" to fees(usd), "etaSec" to 20))
    }

    private fun gas(chain: String, user: String) = BigInteger.valueOf(300_000L * 1_000_000_000L).let { need ->
        val have = Store.weiOf(chain, user); obj("need" to need.toString(), "have" to have.toString(), "topup" to (need - have).max(BigInteger.ZERO).toString()) }

    /** SOL -> ETH gas top-up paid by [payer] for [user] on [chain]. */
    private fun gasQuote(chain: String, payer: String, user: String, w: BigInteger): JSONObject {
        val usd = eth(w) * Store.ethUsd; val lam = ((usd + 0.06) / Store.solUsd * 1e9).toLong()
        val (id, tx) = solOrder(payer, lam, "gas") { Store.addWei(chain, user, w) }
        return obj("requestId" to id, "tx" to tx, "solIn" to lam.toString(), "solUsd" to lam / 1e9 * Store.solUsd, "ethOut" to w.toString())
    }

    private fun sell(j: JSONObject): MockResponse {
        val chain = j.optString("chain"); val user = j.optString("user").lowercase(); val to = j.optString("recipient")
        val c = coin("$chain:${j.optString("token")}") ?: return ok(obj("error" to "bad_token"))
        val amount = wei(j.optString("amount")); val tokens = BigDecimal(amount).movePointLeft(c.decimals).toDouble()
        val slip = j.optInt("slipBps", 300) / 1e4
        return when (j.optString("phase")) {
            "gascheck" -> ok(obj("gas" to gas(chain, user)))
            "gas" -> ok(gasQuote(chain, to, user, wei(j.optString("ethWei"))))
            "quote" -> {
                if (tokens > Store.bal(user, c) * 1.0001) return ok(obj("error" to "low_balance"))
                val ethOut = c.vq - c.vq * c.vt / (c.vt + tokens); val usd = net(ethOut * Store.ethUsd)
                if (usd < 0.2) return ok(obj("error" to "too_small_sell"))
                val sol = (usd / Store.solUsd * 1e9).toLong()
                ok(obj("route" to if (c.launch) "pool" else "direct", "coinIn" to amount.toString(), "ethOut" to Store.toWei(ethOut).toString(), "solOut" to sol.toString(),
                    "solMin" to (sol * (1 - slip)).toLong().toString(), "outUsd" to usd, "fees" to fees(ethOut * Store.ethUsd), "etaSec" to 30, "gas" to gas(chain, user)))
            }
            "swap" -> {
                val id = id(); Store.pending[id] = { h -> if (Store.trade(c, user, false, tokens, sig = h) == null) Store.sigs[h] = false }
                val allowed = Store.allowances["$chain|${c.addr}|$user|${Backend.ROUTER.lowercase()}"] ?: BigInteger.ZERO
                val approve = if (allowed < amount) listOf(tx(chain, c.addr, "0x095ea7b3" + Backend.ROUTER.removePrefix("0x").padStart(64, '0') + amount.toString(16).padStart(64, '0'), BigInteger.ZERO, "approve")) else emptyList()
                ok(obj("txs" to arr(approve + tx(chain, Backend.ROUTER, data("7c025200", id), BigInteger.ZERO, "swap"))))
            }
            "bridge" -> {
                val ethWei = wei(j.optString("ethWei")); val id = id()
                val usd = net(if (ethWei.signum() > 0) eth(ethWei) * Store.ethUsd else tokens * Store.usd(c))
                orders[id] = obj("status" to "pending", "outTx" to null)
                Store.pending[id] = pay@{ h ->
                    if (if (ethWei.signum() > 0) Store.weiOf(chain, user) < ethWei else Store.bal(user, c) < tokens) {
                        Store.sigs[h] = false; orders[id] = obj("status" to "failure", "outTx" to null); return@pay }
                    if (ethWei.signum() > 0) Store.addWei(chain, user, ethWei.negate()) else Store.addTok(user, c, -tokens)
                    val sig = Store.newSig(true); Store.lamports[to] = (Store.lamports[to] ?: 0) + (usd / Store.solUsd * 1e9).toLong()
                    Store.sigs[sig] = true; orders[id] = obj("status" to "success", "outTx" to sig)
                }
                ok(obj("requestId" to id, "txs" to arr(listOf(tx(chain, BRIDGE, data("b1d6e000", id), ethWei, "bridge"))), "solOut" to (usd / Store.solUsd * 1e9).toLong().toString()))
            }
            else -> ok(obj("error" to "bad_phase"))
        }
    }

    private fun create(j: JSONObject): MockResponse {
        val chain = j.optString("chain"); val user = j.optString("user").lowercase()
        val gasWei = BigInteger.valueOf(3_000_000L * 1_000_000_000L); val need = wei(j.optString("devBuyWei")) + gasWei
        val have = Store.weiOf(chain, user); val topup = (need - have).max(BigInteger.ZERO)
        val solUser = j.optString("solUser").ifEmpty { null }
        return ok(obj("fund" to obj("need" to need.toString(), "have" to have.toString(), "topup" to topup.toString(), "gasWei" to gasWei.toString()),
            "quote" to if (solUser != null && topup.signum() > 0) gasQuote(chain, solUser, user, topup) else null))
    }
}
