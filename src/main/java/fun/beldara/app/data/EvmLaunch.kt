/*
 * Wraps two channels for EVM token launches: the app backend over authenticated HTTP (config,
 * image upload, server-built launch transaction, registration, indexed coin state, wallet/X link)
 * and each chain's JSON-RPC endpoint for receipts, balances, eth_call reads and quotes. Backend
 * calls share one error mapping: 4xx becomes HttpErr with the server message, everything else
 * becomes IllegalStateException with friendly text, and cancellation passes through. The launch
 * order the code needs is upload, then prepare with that Upload, then receipt polling on the sent
 * hash, then register with the token and hash. The nested Abi object hand-assembles calldata for
 * quotes, swaps, approvals and fee collection. The shared mutable state is only the volatile base
 * URL and RPC override map.
 */
package `fun`.beldara.app.data

import java.math.BigInteger
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * EVM meme launches in the native app. Read-only chain access (eth_call / eth_getBalance /
 * eth_getTransactionReceipt) goes through JSON-RPC; the launch TX is built server-side by
 * POST /api/evm/launch/prepare.
 */
object EvmLaunch {

    /**
     * Static description of one chain; router is the spender passed to Permit2 reads, quoter is
     * the target of quote(), and test marks the testnet entry.
     */
    data class LChain(
        val key: String, val id: Int, val name: String, val short: String, val color: Long,
        val explorer: String, val rpc: String, val router: String, val permit2: String,
        val quoter: String, val initializer: String, val test: Boolean = false,
    )

    /**
     * Order is display order; config() drops any server-advertised chain whose key is not in this
     * list.
     */
    val CHAINS: List<LChain> = listOf(
        LChain("base", 8453, "Base", "Base", 0xFF2F6BFFL, "https://basescan.org",
            "https://mainnet.base.org", "0x6ff5693b99212da76ad316178a184ab56d299b43",
            "0x000000000022D473030F116dDEE9F6B43aC78BA3", "0x0d5e0f971ed27fbff6c2837bf31316121532048d",
            "0xBDF938149ac6a781F94FAa0ed45E6A0e984c6544"),
        LChain("robinhood", 4663, "Robinhood Chain", "Robinhood", 0xFF4D8A00L, "https://robinhoodchain.blockscout.com",
            "https://rpc.mainnet.chain.robinhood.com", "0x8876789976decbfcbbbe364623c63652db8c0904",
            "0x000000000022D473030F116dDEE9F6B43aC78BA3", "0x8dc178efb8111bb0973dd9d722ebeff267c98f94",
            "0x4e3468951D49f2EEa976eD0D6e75fFCb44a9a544"),
        LChain("basesep", 84532, "Base Sepolia (test)", "Base test", 0xFF7A8CFFL, "https://sepolia.basescan.org",
            "https://sepolia.base.org", "0x492E6456D9528771018DeB9E87ef7750EF184104",
            "0x000000000022D473030F116dDEE9F6B43aC78BA3", "0x4A6513c898fe1B2d0E78d3b0e0A4a151589B1cBa",
            "0xBDF938149ac6a781F94FAa0ed45E6A0e984c6544", test = true),
    )

    /**
     * The three shares add up to 0.30 + 1.125 + 0.075 = 1.5, matching FEE_PCT.
     */
    val SPLIT = listOf("Creator" to 0.30, "Acme" to 1.125, "Doppler protocol" to 0.075) // percent shares of FEE_PCT
    const val FEE_PCT = 1.5
    const val FEE_PIPS = 15000
    const val START_MC_USD = 5000.0
    const val COMPLETE_MC_USD = 250000.0

    @Volatile var base = "https://acme.example/" // ends with '/'; API paths are relative
    /**
     * Keyed by LChain.key; replaced as a whole map rather than mutated, so readers never see a
     * half-updated state.
     */
    @Volatile var rpcOverride: Map<String, String> = emptyMap()

    /**
     * Null for an unknown key, which config() uses as its filter.
     */
    fun chain(key: String): LChain? = CHAINS.firstOrNull { it.key == key }
    /**
     * The override wins over the built-in URL whenever one is set for the chain's key.
     */
    fun rpc(c: LChain): String = rpcOverride[c.key] ?: c.rpc

    /**
     * Thrown only for 4xx responses, so callers such as register() can tell client errors from
     * transient ones.
     */
    class HttpErr(val code: Int, msg: String) : Exception(msg)

    /**
     * Runs on Dispatchers.IO, sends JSON as POST when body is given and as GET otherwise, and
     * returns the parsed response body.
     */
    private suspend fun call(http: OkHttpClient, path: String, body: JSONObject? = null): JSONObject =
        withContext(Dispatchers.IO) {
            try {
                // The session token may be null; the request is then sent without it.
                val t = session.Api.tokenOrNull()
                val url = base + path // base ends with '/', paths are relative without a leading '/'
                val r = if (body != null)
                    // A failed first attempt is handed to withRetry, and that result replaces it.
                    http.postJson(url, body.toString(), t).let { if (it.success) it else http.withRetry { http.postJson(url, body.toString(), t) } }
                else http.getJson(url, t).let { if (it.success) it else http.withRetry { http.getJson(url, t) } }
                if (!r.success) {
                    // Client errors keep the status code and the server's error text for the
                    // caller.
                    if (r.statusCode in 400..499) throw HttpErr(r.statusCode, Net.errMsg(r.text))
                    throw IllegalStateException(Net.friendly(r.statusCode))
                }
                // A non-JSON body throws JSONException, which the generic catch below turns into
                // Net.friendly(0).
                JSONObject(r.text)
            } catch (e: HttpErr) { throw e } catch (ce: CancellationException) { throw ce }
            catch (e: Exception) { throw IllegalStateException(Net.friendly(0)) }
        }

    /** Server config: launchable chains, readiness, test mode, ETH price, fees. */
    data class Config(val chains: List<String>, val ready: Boolean, val test: Boolean, val ethUsd: Double, val feeUsd: Map<String, Double>)
    /**
     * Any failure yields null, and so does a config with no supported chain left: ["base","foo"]
     * becomes ["base"], while ["foo"] becomes null.
     */
    suspend fun config(http: OkHttpClient): Config? = runCatching {
        val o = call(http, "api/evm/launch/config", null)
        /**
         * optDouble returns NaN for non-numeric values, so such fee entries are dropped instead of
         * stored.
         */
        val fee = o.optJSONObject("feeUsd")?.let { fo -> fo.keys().asSequence().mapNotNull { k -> fo.optDouble(k).takeUnless { it.isNaN() }?.let { k to it } }.toMap() } ?: emptyMap()
        /**
         * ethUsd falls back to 0.0 when it is missing or not numeric.
         */
        Config(o.optJSONArray("chains")?.let { a -> (0 until a.length()).map { a.getString(it) } }.orEmpty().filter { chain(it) != null },
            o.optBoolean("ready"), o.optBoolean("test"), o.optDouble("ethUsd", 0.0).takeUnless { it.isNaN() } ?: 0.0, fee)
    }.getOrNull()?.takeIf { it.chains.isNotEmpty() }

    /** Upload image and icon with the coin metadata; returns the token URI and image URL. */
    data class Upload(val uri: String, val image: String?)
    /**
     * Multipart POST of the text fields plus two file parts, both named coin.png, with the same
     * retry and error mapping as call().
     */
    suspend fun upload(http: OkHttpClient, name: String, symbol: String, description: String,
                       x: String, tg: String, site: String, imageBytes: ByteArray?, imageName: ByteArray?): Upload =
        withContext(Dispatchers.IO) {
            try {
                val t = session.Api.tokenOrNull()
                // A local function so the retry path rebuilds a fresh request instead of reusing
                // the first one.
                fun mp(url: String) = http.multipartPost(url,
                    listOf("name" to name, "symbol" to symbol, "description" to description,
                        "twitter" to x, "telegram" to tg, "website" to site),
                    listOf(Triple("image", "coin.png", imageBytes), Triple("icon", "coin.png", imageName)), t)
                val url = base + "api/evm/launch/upload"
                val r = mp(url).let { if (it.success) it else http.withRetry { mp(url) } }
                if (!r.success) { if (r.statusCode in 400..499) throw HttpErr(r.statusCode, Net.errMsg(r.text)); throw IllegalStateException(Net.friendly(r.statusCode)) }
                // A missing uri throws and surfaces as the friendly error; an empty image becomes
                // null.
                val o = JSONObject(r.text); Upload(o.getString("uri"), o.optString("image").ifEmpty { null })
            } catch (e: HttpErr) { throw e } catch (ce: CancellationException) { throw ce }
            catch (e: Exception) { throw IllegalStateException(Net.friendly(0)) }
        }

    private const val PERMIT2 = "0x000000000022D473030F116dDEE9F6B43aC78BA3"
    /**
     * 2^256 − 1 and 2^160 − 1, the all-ones values that fit uint256 and uint160 fields.
     */
    val MAX_UINT256: BigInteger = BigInteger.ONE.shiftLeft(256).subtract(BigInteger.ONE)
    val MAX_UINT160: BigInteger = BigInteger.ONE.shiftLeft(160).subtract(BigInteger.ONE)

    /** The server-built launch transaction. */
    data class Prepared(val to: String, val data: String, val value: BigInteger, val gas: BigInteger,
                        val token: String, val poolId: String, val devBuyOut: BigInteger?, val creatorX: String?)
    /**
     * Not wrapped in runCatching, so HTTP and parse errors reach the caller.
     */
    suspend fun prepare(http: OkHttpClient, chain: String, name: String, symbol: String, upload: Upload,
                        description: String, x: String, tg: String, site: String, creator: String, devBuyEth: Double): Prepared {
        // devBuyEth is formatted with Locale.US so the decimal separator is always '.', rounding
        // to 9 places: 0.0123456789 becomes 0.012345679. Non-positive amounts are sent as 0.
        val o = JSONObject().put("chain", chain).put("name", name).put("symbol", symbol).put("uri", upload.uri)
            .put("image", upload.image ?: "").put("description", description).put("twitter", x).put("telegram", tg)
            .put("website", site).put("creator", creator)
            .put("devBuyEth", if (devBuyEth > 0) String.format(Locale.US, "%.9f", devBuyEth).toDouble() else 0)
        val p = call(http, "api/evm/launch/prepare", o)
        // value and gas are parsed as base-10 strings; devBuyOut that is missing or null becomes
        // "" and then null.
        return Prepared(p.getString("to"), p.getString("data"), BigInteger(p.getString("value")),
            BigInteger(p.getString("gas")), p.getString("token"), p.optString("poolId"),
            p.str("devBuyOut").toBigIntegerOrNull(),
            p.optJSONObject("creatorX")?.optString("handle"))
    }

    /** Register the mined launch; retries transient (non-4xx) failures, up to 6 attempts. */
    suspend fun register(http: OkHttpClient, chain: String, token: String, txHash: String) {
        var last: Exception? = null
        // Six attempts, each followed by a 2.5 s delay, so about 15 s of waiting before the last
        // error is rethrown.
        repeat(6) {
            try {
                // A successful call returns from register() at once, ending the retries.
                call(http, "api/evm/launch/register", JSONObject().put("chain", chain).put("token", token).put("txHash", txHash))
                return
            } catch (e: HttpErr) { last = e; if (e.code in 400..499) throw e }
            catch (e: Exception) { last = e }
            delay(2500)
        }
        throw last ?: IllegalStateException("Created on-chain, but listing failed. Refresh the coin page in a minute.")
    }

    // Indexed launch (canonical chain/token/creator/pool) and its current state.
    data class PoolKey(val c0: String, val c1: String, val fee: Int, val tickSpacing: Int, val hooks: String)
    data class Coin(val chain: String, val token: String, val poolId: String, val key: PoolKey, val creator: String,
                    val creatorHidden: Boolean, val creatorX: String?, val name: String, val symbol: String, val image: String?, val createdAt: Long)
    data class State(val priceEth: Double, val mcEth: Double, val progress: Double, val raisedEth: Double,
                     val holders: Int, val pendingEth: Double?, val pendingTok: Double?, val earnedEth: Double?)
    /**
     * Addresses are lowercased both in the query and in the stored Coin, so later comparisons
     * ignore checksum casing. A missing required field makes the whole result null.
     */
    suspend fun coin(http: OkHttpClient, chain: String, token: String): Pair<Coin, State?>? = runCatching {
        val o = call(http, "api/evm/launch/coin?chain=$chain&addr=${token.lowercase()}", null)
        val c = o.getJSONObject("coin"); val pk = c.getJSONObject("poolKey")
        val coin = Coin(c.getString("chain"), c.getString("token").lowercase(), c.getString("poolId"),
            PoolKey(pk.getString("currency0"), pk.getString("currency1"), pk.getInt("fee"), pk.getInt("tickSpacing"), pk.getString("hooks")),
            c.getString("creator").lowercase(), c.optBoolean("creatorHidden"), c.optJSONObject("creatorX")?.optString("handle"),
            c.optString("name"), c.optString("symbol"), c.str("image").takeIf { it.isNotBlank() }, c.optLong("createdAt"))
        /**
         * state is optional. When creatorFees is absent the three fee fields are null, and missing
         * numbers elsewhere become NaN from optDouble.
         */
        val s = o.optJSONObject("state")?.let { s0 ->
            val f = s0.optJSONObject("creatorFees")
            State(s0.optDouble("priceEth"), s0.optDouble("mcEth"), s0.optDouble("progress"), s0.optDouble("raisedEth"),
                s0.optInt("holders"), f?.optDouble("pendingEth"), f?.optDouble("pendingTok"), f?.optDouble("earnedEth"))
        }
        coin to s
    }.getOrNull()

    /** Wallet and X account link of the current user. */
    data class Link(val wallet: String?, val handle: String?, val x: String?)
    /**
     * Null on any failure; a missing link object leaves wallet and handle null.
     */
    suspend fun link(http: OkHttpClient): Link? = runCatching {
        val o = call(http, "api/evm/link", null)
        val l = o.optJSONObject("link")
        // optString on a JSON null returns the text "null", so the isNull check is what maps an
        // explicit null x to Kotlin null.
        Link(l?.optString("wallet")?.lowercase(), l?.optString("handle"),
            o.optString("x").takeIf { it.isNotBlank() }.takeUnless { o.isNull("x") })
    }.getOrNull()

    /**
     * Builds the exact text to be signed; the wallet is lowercased so any casing of the same
     * address yields an identical message.
     */
    fun linkMessage(handle: String, wallet: String, issuedAt: String): String =
        "Acme: link X account @$handle to EVM wallet ${wallet.lowercase()}\nIssued at: $issuedAt"

    suspend fun linkPost(http: OkHttpClient, wallet: String, issuedAt: String, signature: String): Link {
        val l = call(http, "api/evm/link", JSONObject().put("wallet", wallet).put("issuedAt", issuedAt).put("signature", signature))
            .getJSONObject("link")
        // The handle fills both the handle and x fields of the returned Link.
        return Link(l.optString("wallet").lowercase(), l.optString("handle"), l.optString("handle"))
    }

    /** Quoter estimate for a swap; null when the call fails or quotes zero. */
    suspend fun quote(http: OkHttpClient, c: LChain, key: PoolKey, zeroForOne: Boolean, amountIn: BigInteger): BigInteger? = runCatching {
        // The amount out is taken from the first 32-byte word of the quoter's return data.
        val r = ethCall(http, c, c.quoter, Abi.quoteData(key, zeroForOne, amountIn))
        hexInt(r.removePrefix("0x").take(64)).takeIf { it.signum() > 0 }
    }.getOrNull()

    /** Poll for a receipt up to timeoutMs; true=confirmed, false=reverted, null=timed out. */
    suspend fun receipt(http: OkHttpClient, c: LChain, hash: String, timeoutMs: Long = 120_000): Boolean? {
        // Polls every 1.5 s, so the default 120 s allows about 80 tries. A null result means not
        // yet mined, and RPC errors are retried rather than thrown.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            val rcpt = runCatching { rpcCall(http, c, "eth_getTransactionReceipt", "[\"$hash\"]").optJSONObject("result") }.getOrNull()
            // Only status "0x1" counts as confirmed; any other status means reverted.
            if (rcpt != null) return rcpt.optString("status") == "0x1"
            delay(1500)
        }
        return null
    }

    // ---- JSON-RPC primitives -------------------------------------------------

    suspend fun rpcCall(http: OkHttpClient, c: LChain, method: String, params: String): JSONObject =
        EvmRpc.call(http, c.key, method, params, c.rpc)

    /**
     * Builds the JSON-RPC params by string concatenation against the "latest" block; from is
     * included only when given.
     */
    suspend fun ethCall(http: OkHttpClient, c: LChain, to: String, data: String, from: String? = null): String {
        val fromPart = from?.let { ",\"from\":\"$it\"" } ?: ""
        val o = rpcCall(http, c, "eth_call", "[{\"to\":\"$to\",\"data\":\"$data\"$fromPart},\"latest\"]")
        // A JSON-RPC error object becomes an exception carrying its message.
        o.optJSONObject("error")?.let { throw IllegalStateException(it.optString("message", "call failed")) }
        return o.getString("result")
    }

    /**
     * Parses hex with or without 0x; "" and "0x" give zero, and "0x1bc16d674ec80000" gives
     * 2000000000000000000.
     */
    private fun hexInt(hex: String): BigInteger {
        val s = hex.removePrefix("0x").ifEmpty { "0" }
        return BigInteger(s, 16)
    }

    /** Empty string for a missing or null key. */
    internal fun JSONObject.str(k: String) = if (isNull(k)) "" else optString(k)

    /**
     * Null on any RPC or parse failure.
     */
    suspend fun balanceWei(http: OkHttpClient, c: LChain, wallet: String): BigInteger? = runCatching {
        val r = rpcCall(http, c, "eth_getBalance", "[\"$wallet\",\"latest\"]")
        hexInt(r.getString("result"))
    }.getOrNull()

    suspend fun allowance(http: OkHttpClient, c: LChain, token: String, owner: String, spender: String): BigInteger {
        // The selector is followed by owner and spender as 32-byte words; the whole return value
        // is read as one number.
        val data = "0xdd62ed3e" + Abi.addr(owner) + Abi.addr(spender)
        return hexInt(ethCall(http, c, token, data))
    }

    suspend fun erc20Balance(http: OkHttpClient, c: LChain, token: String, wallet: String): BigInteger {
        // The selector is followed by the wallet word; the return value is read as one number.
        val data = "0x70a08231" + Abi.addr(wallet)
        return hexInt(ethCall(http, c, token, data))
    }

    /** Permit2 allowance (amount, expiration) of owner for token, spender = this chain's router. */
    suspend fun permit2Allowance(http: OkHttpClient, c: LChain, owner: String, token: String): Pair<BigInteger, Long> {
        // Arguments are owner, token, then this chain's router as spender.
        val r = ethCall(http, c, c.permit2, "0x927da105" + Abi.addr(owner) + Abi.addr(token) + Abi.addr(c.router))
        val h = r.removePrefix("0x")
        // Word one is the amount and word two is the expiration; fewer than 128 hex digits throws,
        // and later words are ignored.
        return hexInt(h.take(64)) to hexInt(h.substring(64, 128)).toLong()
    }

    // ---- keccak-free, pure-Kotlin ABI encoding ----

    object Abi {
        /**
         * Negatives are encoded as two's complement by adding 2^256, so -1 becomes 64 'f' digits.
         * Results are left-padded to 64 digits.
         */
        fun word(v: BigInteger): String { val x = if (v.signum() < 0) v + (BigInteger.ONE.shiftLeft(256)) else v; return x.toString(16).padStart(64, '0') }
        fun word(v: Long): String = word(BigInteger.valueOf(v))
        /**
         * Left-pads the 40 address digits to one 64-digit word.
         */
        fun addr(a: String): String = a.removePrefix("0x").lowercase().padStart(64, '0')
        fun approve(spender: String, amount: BigInteger): String = "0x" + "095ea7b3" + addr(spender) + word(amount)
        fun permit2Approve(token: String, spender: String, amount: BigInteger, expiration: Long): String =
            "0x" + "87517c45" + addr(token) + addr(spender) + word(amount) + word(expiration)

        /**
         * Dynamic bytes: a length word in bytes, then the data right-padded to whole 32-byte
         * words. For example, "060c0f" becomes word(3) followed by 060c0f padded to 64 digits, and
         * empty input leaves only the length word.
         */
        private fun dyn(hex: String): String {
            val h = hex.removePrefix("0x"); val len = h.length / 2
            return word(len.toLong()) + if (len == 0) "" else h.padEnd(((len + 31) / 32) * 64, '0')
        }
        /**
         * Encodes a bytes array as a count word, then one offset per item, then the items. Offsets
         * are measured from the end of the count word, so the first one is 32 × n, e.g. 96 for
         * three items, and each next one adds the previous item's byte length.
         */
        private fun bytesArray(items: List<String>): String {
            val enc = items.map { dyn(it) }
            var off = 32L * items.size
            val heads = StringBuilder(); for (e in enc) { heads.append(word(off)); off += e.length / 2 }
            return word(items.size.toLong()) + heads + enc.joinToString("")
        }

        /**
         * Five static words, 160 bytes in total, in the order currency0, currency1, fee,
         * tickSpacing, hooks.
         */
        private fun key(k: PoolKey): String = addr(k.c0) + addr(k.c1) + word(k.fee.toLong()) + word(k.tickSpacing.toLong()) + addr(k.hooks)

        /** Quoter.quoteExactInputSingle(QuoteExactSingleParams) single-tuple arg. */
        fun quoteData(k: PoolKey, zeroForOne: Boolean, amount: BigInteger): String =
            "0xaa9d21cb" + word(32L) + key(k) + word(if (zeroForOne) 1L else 0L) + word(amount) + word(256L) + word(0L)

        /** UniversalRouter.execute(commands=0x10, [actions=0x060c0f, params]) with deadline. */
        fun swap(k: PoolKey, zeroForOne: Boolean, amountIn: BigInteger, minOut: BigInteger, deadline: Long): String {
            // Picks the input and output currencies by swap direction.
            val (ci, co) = if (zeroForOne) k.c0 to k.c1 else k.c1 to k.c0
            // 5 key words + direction + amountIn + minOut + offset = 9 words, so the empty hook
            // data starts at 288.
            val swapStruct = word(32L) + key(k) + word(if (zeroForOne) 1L else 0L) + word(amountIn) + word(minOut) + word(288L) + word(0L)
            val actions = dyn("060c0f")
            // Two head offsets: 64, then 64 + 64 = 128, because the encoded actions are one length
            // word plus one padded word.
            val inner = word(64L) + word(64L + actions.length / 2) + actions + bytesArray(listOf(
                swapStruct,
                addr(ci) + word(amountIn),
                addr(co) + word(minOut),
            ))
            val commands = dyn("10")
            // Three head words (96 bytes) come before the tails. commands encodes to 64 bytes, so
            // the inputs array starts at 160, and the deadline sits in the third head word.
            return "0x" + "3593564c" + word(96L) + word(96L + commands.length / 2) + word(deadline) + commands +
                bytesArray(listOf(inner))
        }

        /**
         * The selector is followed by the pool id as a single 32-byte word.
         */
        fun collectFees(poolId: String): String = "0x" + "817db73b" + bytes32(poolId)
        /**
         * Pads on the right, unlike addr(), so a shorter id keeps its leading bytes.
         */
        fun bytes32(h: String): String = h.removePrefix("0x").lowercase().padEnd(64, '0')
    }
}
