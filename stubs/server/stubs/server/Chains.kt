// Stand-in for the Solana JSON-RPC nodes (mainnet-beta, publicnode, the backends' /api/rpc proxies) and
// the EVM JSON-RPC nodes (Base, Robinhood, Ethereum, BSC, Base Sepolia): they keep balances in Store,
// accept the app's signed transactions and apply what they do.
package stubs.server

import java.math.BigInteger
import java.util.Base64
import okhttp3.mockwebserver.MockResponse
import org.bouncycastle.crypto.digests.KeccakDigest
import org.bouncycastle.crypto.ec.CustomNamedCurves
import org.bouncycastle.math.ec.ECAlgorithms
import org.json.JSONArray
import org.json.JSONObject
import org.sol4k.Base58
import org.sol4k.PublicKey
import stubs.server.Store.coin

/**
 * Answers Solana and EVM JSON-RPC requests, single or batched, from the balances, allowances,
 * signatures and pending effects kept in Store, and applies the transactions the app sends.
 * buildTx registers an effect under the new transaction's blockhash, and submitBytes runs that
 * effect when a transaction with that blockhash arrives; otherwise only System transfers are
 * applied. EVM raw transactions are decoded from RLP, their sender is recovered on secp256k1, and
 * send then updates nonces, allowances, trades or wei balances and stores the receipt that
 * eth_getTransactionReceipt returns.
 */
object Chains {
    private const val SYSTEM = "11111111111111111111111111111111"
    private const val TOKEN = "TokenkegQfeZyiNwAJbNbGKPFXCWuBvf9Ss623VQ5DA"
    private const val MEMO = "MemoSq4gqABAXKb96qnH8TysNcWxMyWCqXgDLGmfcHr"
    private const val PERMIT2 = "0x000000000022d473030f116ddee9f6b43ac78ba3"
    private val ids = mapOf("base" to 8453, "robinhood" to 4663, "eth" to 1, "bsc" to 56, "basesep" to 84532)
    private val receipts = HashMap<String, JSONObject>()
    private val nonces = HashMap<String, Int>()

    private fun rpc(id: Any?, result: Any?) = obj("jsonrpc" to "2.0", "result" to result, "id" to id)
    private fun rpcErr(id: Any?, msg: String) = obj("jsonrpc" to "2.0", "error" to obj("code" to -32000, "message" to msg), "id" to id)
    private fun ctx(v: Any?) = obj("context" to obj("slot" to Store.slot, "apiVersion" to "2.0.15"), "value" to v)
    private fun batch(q: Req, f: (JSONObject) -> JSONObject): MockResponse {
        val t = String(q.body).trim()
        return if (t.startsWith("[")) JSONArray(t).let { a -> ok(arr((0 until a.length()).map { f(a.getJSONObject(it)) })) } else ok(f(JSONObject(t)))
    }

    // ---- Solana ----

    private fun ata(owner: String, mint: String): String =
        runCatching { PublicKey.findProgramDerivedAddress(PublicKey(owner), PublicKey(mint)).publicKey.toBase58() }.getOrDefault("")

    private fun tokAcct(owner: String, c: Coin, prog: String) = obj("pubkey" to ata(owner, c.addr), "account" to obj("data" to obj("program" to "spl-token",
        "parsed" to obj("type" to "account", "info" to obj("mint" to c.addr, "owner" to owner, "isNative" to false, "state" to "initialized", "tokenAmount" to amount(Store.bal(owner, c)))),
        "space" to 165), "executable" to false, "lamports" to 2039280, "owner" to prog, "rentEpoch" to 0, "space" to 165))

    /**
     * Decimals are always 6 and the raw amount is uiAmount times one million, whatever the mint,
     * whereas a Solana node reports each mint's own decimals.
     */
    private fun amount(a: Double) = obj("amount" to (a * 1e6).toLong().toString(), "decimals" to 6, "uiAmount" to a, "uiAmountString" to a.toBigDecimal().toPlainString())

    fun solana(q: Req): MockResponse = batch(q, ::solRpc)

    private fun solRpc(j: JSONObject): JSONObject {
        val id = j.opt("id"); val p = j.optJSONArray("params") ?: JSONArray()
        fun res(r: Any?) = rpc(id, r)
        return when (j.optString("method")) {
            "getLatestBlockhash" -> res(ctx(obj("blockhash" to Base58.encode(Store.bytes(32)), "lastValidBlockHeight" to Store.slot + 150)))
            "getBalance" -> res(ctx(Store.lamports[p.optString(0)] ?: 0L))
            "getTokenAccountsByOwner" -> {
                val w = p.optString(0); val f = p.optJSONObject(1) ?: JSONObject(); val prog = f.optString("programId", TOKEN)
                // Only coins with a balance above zero for the owner are listed, whereas a Solana
                // node also lists the owner's token accounts that hold zero.
                val list = if (prog != TOKEN && !f.has("mint")) emptyList() else Store.coins.values.filter { it.sol && Store.bal(w, it) > 0 && (!f.has("mint") || f.getString("mint") == it.addr) }
                res(ctx(arr(list.map { tokAcct(w, it, TOKEN) })))
            }
            "getAccountInfo" -> { val a = p.optString(0); val l = Store.lamports[a]
                res(ctx(when { l != null && l > 0 -> obj("data" to arr(listOf("", "base64")), "executable" to false, "lamports" to l, "owner" to SYSTEM, "rentEpoch" to 0, "space" to 0)
                    coin(a)?.sol == true -> obj("data" to arr(listOf("", "base64")), "executable" to false, "lamports" to 1461600, "owner" to TOKEN, "rentEpoch" to 0, "space" to 82)
                    else -> null })) }
            "sendTransaction" -> {
                val enc = p.optJSONObject(1)?.optString("encoding") ?: "base58"
                val b = runCatching { if (enc == "base64") Base64.getDecoder().decode(p.getString(0)) else Base58.decode(p.getString(0)) }.getOrNull()
                b?.let(::submitBytes)?.let { res(it) } ?: rpcErr(id, "failed to deserialize transaction")
            }
            "getSignatureStatuses" -> res(ctx(arr(p.optJSONArray(0)?.let { a -> (0 until a.length()).map { a.getString(it) } }.orEmpty().map { s ->
                Store.sigs[s]?.let { good -> obj("slot" to Store.slot, "confirmations" to null, "err" to if (good) null else obj("InstructionError" to arr(listOf(0, "Custom"))),
                    "confirmationStatus" to "confirmed") } })))
            "getHealth" -> res("ok")
            "getSlot", "getBlockHeight" -> res(Store.slot)
            "getTransaction" -> res(null)
            else -> rpcErr(id, "Method not found")
        }
    }

    /** A v0 transaction for [payer] to sign: one memo naming the action; [effect] runs when it is sent. */
    fun buildTx(payer: String, memo: String, effect: (String) -> Unit): String {
        val bh = Store.bytes(32); Store.pending[Base58.encode(bh)] = effect
        val m = memo.toByteArray(); val key = runCatching { Base58.decode(payer) }.getOrNull()?.takeIf { it.size == 32 } ?: ByteArray(32)
        val msg = byteArrayOf(0x80.toByte(), 1, 0, 1, 2) + key + Base58.decode(MEMO) + bh + byteArrayOf(1, 1, 1, 0) + cu(m.size) + m + byteArrayOf(0)
        return Base64.getEncoder().encodeToString(byteArrayOf(1) + ByteArray(64) + msg)
    }

    private fun cu(n: Int): ByteArray = if (n < 0x80) byteArrayOf(n.toByte()) else byteArrayOf((n and 0x7f or 0x80).toByte()) + cu(n shr 7)

    fun submit(b64: String): String? = runCatching { Base64.getDecoder().decode(b64) }.getOrNull()?.let(::submitBytes)

    /** Records a sent Solana transaction as confirmed (signature = its first 64-byte signature) and applies it. */
    fun submitBytes(b: ByteArray): String? = runCatching {
        var i = 0
        fun cu(): Int { var v = 0; var s = 0; while (true) { val x = b[i++].toInt() and 0xff; v = v or ((x and 0x7f) shl s); if (x and 0x80 == 0) return v; s += 7 } }
        val n = cu(); require(n >= 1)
        val first = b.copyOfRange(i, i + 64)
        // No signature is verified, and an all-zero first signature is given a fresh one from
        // Store.newSig, whereas a Solana node rejects a transaction whose signatures do not
        // verify.
        val sig = if (first.all { it == 0.toByte() }) Store.newSig(true) else Base58.encode(first)
        i += 64 * n
        if (b[i].toInt() and 0x80 != 0) i++
        i += 3; val nk = cu()
        val keys = (0 until nk).map { Base58.encode(b.copyOfRange(i + 32 * it, i + 32 * it + 32)) }; i += 32 * nk
        val bh = Base58.encode(b.copyOfRange(i, i + 32)); i += 32
        if (Store.sigs.containsKey(sig)) return@runCatching sig
        Store.sigs[sig] = true; Store.slot++
        val effect = Store.pending.remove(bh)
        if (effect != null) effect(sig) else repeat(cu()) {
            val prog = keys.getOrNull(b[i++].toInt() and 0xff)
            val acc = (0 until cu()).map { keys.getOrNull(b[i++].toInt() and 0xff).orEmpty() }
            val dl = cu(); val d = b.copyOfRange(i, i + dl); i += dl
            apply(prog, acc, d, sig)
        }
        Feeds.confirmed(sig); sig
    }.getOrNull()

    private fun u64(d: ByteArray, at: Int) = (0 until 8).fold(0L) { v, k -> v or ((d[at + k].toLong() and 0xff) shl (8 * k)) }

    /** A plain SOL transfer (System program instruction 2) moves lamports and links the two wallets. */
    private fun apply(prog: String?, acc: List<String>, d: ByteArray, sig: String) {
        // No fee is taken from the payer, and every instruction other than a System transfer is
        // ignored, whereas Solana charges a fee per signature and executes every instruction.
        if (prog != SYSTEM || d.size < 12 || d[0].toInt() != 2) return
        val lam = u64(d, 4); val from = acc[0]; val to = acc[1]
        if ((Store.lamports[from] ?: 0) < lam) { Store.sigs[sig] = false; return }
        Store.lamports[from] = Store.lamports[from]!! - lam; Store.lamports[to] = (Store.lamports[to] ?: 0) + lam
        Store.links += from to to
    }

    // ---- EVM ----

    fun evmChain(q: Req): String? = when (q.host) {
        "mainnet.base.org", "base.drpc.org", "base-rpc.publicnode.com" -> "base"
        "1rpc.io" -> q.path.trim('/').takeIf { it == "base" || it == "eth" }
        "rpc.mainnet.chain.robinhood.com" -> "robinhood"
        "ethereum-rpc.publicnode.com", "eth.drpc.org" -> "eth"
        "bsc-dataseed.bnbchain.org", "bsc-rpc.publicnode.com", "bsc.drpc.org" -> "bsc"
        "sepolia.base.org", "base-sepolia-rpc.publicnode.com" -> "basesep"
        else -> null
    }

    private fun word(v: BigInteger) = v.toString(16).padStart(64, '0')
    private fun hexq(v: Long) = "0x" + v.toString(16)
    private fun w(data: String, k: Int) = data.substring(8 + 64 * k, 8 + 64 * (k + 1))
    private fun addrW(data: String, k: Int) = "0x" + w(data, k).takeLast(40)
    private fun intW(data: String, k: Int) = BigInteger(w(data, k), 16)
    private fun str(s: String) = "0x" + word(BigInteger.valueOf(32)) + word(BigInteger.valueOf(s.length.toLong())) + Store.hex(s.toByteArray()).padEnd(64, '0')

    fun evm(q: Req, chain: String): MockResponse = batch(q) { j ->
        val id = j.opt("id"); val p = j.optJSONArray("params") ?: JSONArray()
        when (j.optString("method")) {
            "eth_chainId" -> rpc(id, hexq(ids[chain]!!.toLong()))
            "eth_blockNumber" -> rpc(id, hexq(Store.slot))
            "eth_gasPrice", "eth_maxPriorityFeePerGas" -> rpc(id, "0x3b9aca00")
            "eth_estimateGas" -> rpc(id, "0x493e0")
            "eth_getTransactionCount" -> rpc(id, hexq((nonces["$chain|${p.optString(0).lowercase()}"] ?: 0).toLong()))
            "eth_getBalance" -> rpc(id, "0x" + Store.weiOf(chain, p.optString(0)).toString(16))
            "eth_call" -> p.optJSONObject(0)?.let { call(chain, it.optString("to").lowercase(), it.optString("data").removePrefix("0x")) }?.let { rpc(id, it) } ?: rpcErr(id, "execution reverted")
            "eth_sendRawTransaction" -> raw(chain, p.optString(0))?.let { rpc(id, it) } ?: rpcErr(id, "invalid transaction")
            "eth_sendTransaction" -> p.getJSONObject(0).let { t -> rpc(id, send(chain, t.optString("from"), t.optString("to"), t.optString("data", t.optString("input")),
                t.optString("value", "0x0").removePrefix("0x").ifEmpty { "0" }.toBigInteger(16), "0x" + Store.hex(Store.bytes(32)))) }
            "eth_getTransactionReceipt" -> rpc(id, receipts[p.optString(0).lowercase()])
            else -> rpcErr(id, "Method not found")
        }
    }

    private fun call(chain: String, to: String, d: String): String? {
        val c = coin("$chain:$to"); val sel = d.take(8)
        return when {
            to == PERMIT2 && sel == "927da105" -> "0x" + word(Store.allowances["$chain|p2|${addrW(d, 0)}|${addrW(d, 1)}|${addrW(d, 2)}"] ?: BigInteger.ZERO) +
                word(BigInteger.valueOf(if (Store.allowances.containsKey("$chain|p2|${addrW(d, 0)}|${addrW(d, 1)}|${addrW(d, 2)}")) Store.now() + 86400 * 30 else 0)) + word(BigInteger.ZERO)
            sel == "aa9d21cb" -> coin("$chain:${addrW(d, 2)}")?.let { k ->
                val zeroForOne = intW(d, 6).signum() > 0; val a = intW(d, 7).toBigDecimal().movePointLeft(18).toDouble()
                val out = if (zeroForOne) k.vt - k.vq * k.vt / (k.vq + a) else k.vq - k.vq * k.vt / (k.vt + a)
                "0x" + word(Store.toWei(out)) + word(BigInteger.valueOf(150000)) }
            // A call to any address that is not a known coin, outside the two cases above, gets an
            // execution-reverted error, whereas an Ethereum node returns empty data for an address
            // without code.
            c == null -> null
            sel == "313ce567" -> "0x" + word(BigInteger.valueOf(c.decimals.toLong()))
            sel == "70a08231" -> "0x" + word(Store.raw(Store.bal(addrW(d, 0), c), c.decimals).toBigInteger())
            sel == "dd62ed3e" -> "0x" + word(Store.allowances["$chain|$to|${addrW(d, 0)}|${addrW(d, 1)}"] ?: BigInteger.ZERO)
            sel == "18160ddd" -> "0x" + word(Store.raw(c.supply, c.decimals).toBigInteger())
            sel == "06fdde03" -> str(c.name)
            sel == "95d89b41" -> str(c.symbol)
            else -> null
        }
    }

    /** Applies a sent EVM transaction and keeps its receipt. */
    private fun send(chain: String, from0: String, to0: String, data: String, value: BigInteger, hash: String): String {
        val from = from0.lowercase(); val to = to0.lowercase(); val d = data.removePrefix("0x"); val sel = d.take(8)
        nonces["$chain|$from"] = (nonces["$chain|$from"] ?: 0) + 1
        var good = true
        val hooks = Launch.hooksWord
        when {
            sel == "095ea7b3" -> Store.allowances["$chain|$to|$from|${addrW(d, 0)}"] = intW(d, 1)
            sel == "87517c45" && to == PERMIT2 -> Store.allowances["$chain|p2|$from|${addrW(d, 0)}|${addrW(d, 1)}"] = intW(d, 2)
            sel == "3593564c" && d.contains(hooks) -> {
                val at = d.indexOf(hooks); val c = coin("$chain:0x" + d.substring(at - 192, at - 128).takeLast(40))
                val zeroForOne = BigInteger(d.substring(at + 64, at + 128), 16).signum() > 0; val a = BigInteger(d.substring(at + 128, at + 192), 16)
                good = c != null && Store.trade(c, from, zeroForOne, a.toBigDecimal().movePointLeft(if (zeroForOne) 18 else c.decimals).toDouble(), sig = hash) != null
            }
            d.length >= 32 && Store.pending.containsKey(d.takeLast(32)) -> { Store.pending.remove(d.takeLast(32))!!.invoke(hash); good = Store.sigs[hash] != false }
            d.isEmpty() && value.signum() > 0 -> if (Store.weiOf(chain, from) >= value) { Store.addWei(chain, from, value.negate()); Store.addWei(chain, to, value) } else good = false
        }
        // Receipts always carry an empty log list and a fixed gasUsed, and no gas is charged to
        // the sender, whereas a node records the emitted events and deducts the gas used.
        Store.slot++
        receipts[hash.lowercase()] = obj("transactionHash" to hash, "status" to if (good) "0x1" else "0x0", "blockNumber" to hexq(Store.slot), "from" to from, "to" to to,
            "gasUsed" to "0x30d40", "effectiveGasPrice" to "0x3b9aca00", "logs" to JSONArray())
        return hash
    }

    fun keccak(b: ByteArray) = KeccakDigest(256).run { update(b, 0, b.size); ByteArray(32).also { doFinal(it, 0) } }

    private fun be(b: ByteArray, s: Int, e: Int) = if (e <= s) BigInteger.ZERO else BigInteger(1, b.copyOfRange(s, e))
    private fun head(b: ByteArray, i: Int): IntArray {   // data start, data end
        val x = b[i].toInt() and 0xff
        return when {
            x < 0x80 -> intArrayOf(i, i + 1)
            x <= 0xb7 -> intArrayOf(i + 1, i + 1 + x - 0x80)
            x < 0xc0 -> (x - 0xb7).let { n -> intArrayOf(i + 1 + n, i + 1 + n + be(b, i + 1, i + 1 + n).toInt()) }
            x <= 0xf7 -> intArrayOf(i + 1, i + 1 + x - 0xc0)
            else -> (x - 0xf7).let { n -> intArrayOf(i + 1 + n, i + 1 + n + be(b, i + 1, i + 1 + n).toInt()) }
        }
    }
    private fun rlpList(p: ByteArray): ByteArray = if (p.size < 56) byteArrayOf((0xc0 + p.size).toByte()) + p
        else BigInteger.valueOf(p.size.toLong()).toByteArray().dropWhile { it == 0.toByte() }.toByteArray().let { l -> byteArrayOf((0xf7 + l.size).toByte()) + l + p }
    private fun rlpInt(v: BigInteger): ByteArray = v.toByteArray().dropWhile { it == 0.toByte() }.toByteArray().let { if (it.size == 1 && it[0] >= 0) it else byteArrayOf((0x80 + it.size).toByte()) + it }

    /** Decodes a signed legacy, 2930 or 1559 transaction, recovers its sender and applies it. */
    private fun raw(chain: String, hex: String): String? = runCatching {
        val b = hex.removePrefix("0x").chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        val type = if ((b[0].toInt() and 0xff) < 0x7f) b[0].toInt() else -1
        val l = head(b, if (type >= 0) 1 else 0)
        val items = ArrayList<IntArray>(); var i = l[0]
        while (i < l[1]) { val h = head(b, i); items += intArrayOf(i, h[0], h[1]); i = h[1] }
        fun raw(k: Int) = b.copyOfRange(items[k][0], items[k][2])
        fun v(k: Int) = be(b, items[k][1], items[k][2])
        val (toK, sigK) = when (type) { 2 -> 5 to 9; 1 -> 4 to 8; else -> 3 to 6 }
        val body = (0 until sigK).fold(ByteArray(0)) { a, k -> a + raw(k) }
        val vv = v(sigK)
        val (payload, rec) = when {
            type >= 0 -> byteArrayOf(type.toByte()) + rlpList(body) to vv.toInt()
            vv.toLong() >= 35 -> rlpList(body + rlpInt((vv - BigInteger.valueOf(35)).shiftRight(1)) + byteArrayOf(0x80.toByte(), 0x80.toByte())) to (vv.toInt() - 35) % 2
            else -> rlpList(body) to vv.toInt() - 27
        }
        val from = recover(keccak(payload), v(sigK + 1), v(sigK + 2), rec)
        val to = "0x" + Store.hex(b.copyOfRange(items[toK][1], items[toK][2]))
        send(chain, from, to, "0x" + Store.hex(b.copyOfRange(items[toK + 2][1], items[toK + 2][2])), v(toK + 1), "0x" + Store.hex(keccak(b)))
    }.getOrNull()

    private fun b32(v: BigInteger) = ByteArray(32).also { o -> val a = v.toByteArray(); val n = minOf(32, a.size); System.arraycopy(a, a.size - n, o, 32 - n, n) }

    private fun recover(hash: ByteArray, r: BigInteger, s: BigInteger, rec: Int): String = runCatching {
        val x9 = CustomNamedCurves.getByName("secp256k1"); val n = x9.n
        val big = x9.curve.decodePoint(byteArrayOf((2 + (rec and 1)).toByte()) + b32(r))
        val rInv = r.modInverse(n)
        val pt = ECAlgorithms.sumOfTwoMultiplies(x9.g, BigInteger(1, hash).negate().mod(n).multiply(rInv).mod(n), big, s.multiply(rInv).mod(n))
        "0x" + Store.hex(keccak(pt.getEncoded(false).copyOfRange(1, 65))).takeLast(40)
    }.getOrDefault("")
}
