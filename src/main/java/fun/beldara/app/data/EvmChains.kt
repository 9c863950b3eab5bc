package `fun`.beldara.app.data

import app.market.ChainRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import java.math.BigDecimal
import java.math.BigInteger

// Multi-chain EVM reads: native balance per chain via JSON-RPC, USD via the
// repository's price lookup, and ERC-20 holdings via Blockscout where available.
object EvmChains {
    data class C(
        val key: String, val name: String, val short: String,
        val native: String, val rpc: String,
        val wrapped: Pair<String, String>,    // price chain key + wrapped native token
        val scout: String?,                   // Blockscout REST base for holdings
    )

    /**
     * Robinhood prices its native coin through Base's wrapped token and price key.
     */
    val ALL = listOf(
        C("base", "Base", "Base", "ETH", "https://mainnet.base.org",
            "base" to "0x4200000000000000000000000000000000000006", "https://base.blockscout.com"),
        C("bsc", "BNB Chain", "BSC", "BNB", "https://bsc-rpc.publicnode.com",
            "bsc" to "0xbb4cdb9cbd36b01bd1cbaebf2de08d9173bc095c", null),
        C("eth", "Ethereum", "ETH", "ETH", "https://ethereum-rpc.publicnode.com",
            "eth" to "0xc02aaa39b223fe8d0a0e5c4f27ead9083c756cc2", "https://eth.blockscout.com"),
        C("robinhood", "Robinhood Chain", "Robinhood", "ETH",
            "https://rpc.mainnet.chain.robinhood.com",
            "base" to "0x4200000000000000000000000000000000000006",
            "https://robinhoodchain.blockscout.com"),
    )

    data class Bal(val chain: C, val native: Double?, val usd: Double?)
    data class Hold(val chain: String, val token: String, val symbol: String, val bal: Double, val usd: Double?)
    data class Card(val bals: List<Bal>, val holds: List<Hold>) {
        /**
         * Null usd values count as zero.
         */
        val total get() = bals.sumOf { it.usd ?: 0.0 } + holds.sumOf { it.usd ?: 0.0 }
    }

    private suspend fun nativeBal(http: OkHttpClient, c: C, addr: String): Double {
        val j = EvmRpc.call(http, c.key, "eth_getBalance", "[\"$addr\",\"latest\"]", c.rpc)
        // The node returns the balance in wei as hex. A bare "0x" becomes "0", because BigInteger
        // rejects an empty string. Dividing by 1e18 turns 0xde0b6b3a7640000 (1e18 wei) into 1.0;
        // the Double conversion can lose low digits.
        return BigInteger(j.getString("result").removePrefix("0x").ifEmpty { "0" }, 16)
            .toDouble() / 1e18
    }

    // Native balance, or null for an unknown chain or a failed read.
    suspend fun nativeBalance(http: OkHttpClient, chainKey: String, addr: String): Double? {
        val c = chain(chainKey) ?: return null
        return runCatching { nativeBal(http, c, addr) }.getOrNull()
    }

    // USD price of the chain's native coin (looked up via its wrapped token).
    suspend fun nativeUsd(repo: Repository, chainKey: String): Double? =
        chain(chainKey)?.let { repo.evmPrice(it.wrapped.first, it.wrapped.second) }

    // Chain id by chain key.
    val CHAIN_ID = mapOf("eth" to 1, "base" to 8453, "bsc" to 56, "robinhood" to 4663)

    fun chain(k: String) = ALL.find { it.key == k }

    // Effective RPC per chain: the override, else the built-in default.
    private fun rpcOf(c: C) = EvmLaunch.rpcOverride[c.key] ?: c.rpc
    val GAS_RESERVE = mapOf(
        "base" to 0.00005, "robinhood" to 0.00005, "bsc" to 0.0006, "eth" to 0.004
    )

    private suspend fun rpcCall(http: OkHttpClient, chainKey: String, method: String, params: String) =
        withContext(Dispatchers.IO) {
            // An unknown chain key throws here. Callers rely on runCatching to absorb it.
            val c = chain(chainKey)!!
            EvmRpc.call(http, c.key, method, params, c.rpc)
        }

    // Polls the transaction receipt until the deadline: true when status is 0x1,
    // false for any other status, null if no receipt arrived in time.
    suspend fun receipt(
        http: OkHttpClient, chainKey: String, txHash: String, timeoutMs: Long = 90_000,
    ): Boolean? {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            // Failed calls are swallowed, including an unknown chain key, so they only use up time
            // until the deadline.
            val r = runCatching {
                rpcCall(http, chainKey, "eth_getTransactionReceipt", "[\"$txHash\"]")
                    .optJSONObject("result")
            }.getOrNull()
            // A pending transaction has a null result, so polling continues. A receipt without a
            // status reads as "" and yields false.
            if (r != null) return r.optString("status") == "0x1"
            // With the 90 s default this gives roughly 36 attempts.
            delay(2500)
        }
        return null
    }

    // ERC-20 decimals (fallback 18).
    suspend fun decimals(http: OkHttpClient, chainKey: String, token: String): Int = runCatching {
        val j = rpcCall(http, chainKey, "eth_call",
            "[{\"to\":\"$token\",\"data\":\"0x313ce567\"},\"latest\"]")
        // Unlike erc20Balance, an empty result is not mapped to "0" here. It throws, so the value
        // falls back to 18.
        BigInteger(j.getString("result").removePrefix("0x"), 16).toInt()
    }.getOrDefault(18)

    // ERC-20 balance scaled by the token's decimals; null if the read fails.
    suspend fun erc20Balance(
        http: OkHttpClient, chainKey: String, token: String, owner: String,
    ): Double? = withContext(Dispatchers.IO) {
        runCatching {
            val c = chain(chainKey)!!
            suspend fun call(data: String): String {
                val j = EvmRpc.call(http, c.key, "eth_call",
                    "[{\"to\":\"$token\",\"data\":\"$data\"},\"latest\"]", c.rpc)
                return j.getString("result").removePrefix("0x").ifEmpty { "0" }
            }
            // balanceOf(address) = 0x70a08231.
            val data = "0x70a08231" + owner.removePrefix("0x").lowercase().padStart(64, '0')
            val raw = BigInteger(call(data), 16)
            // decimals() = 0x313ce567, fallback 18.
            val dec = runCatching { BigInteger(call("0x313ce567"), 16).toInt() }.getOrDefault(18)
            // Shifting by the decimals scales the raw amount, so 1500000 with 6 decimals gives
            // 1.5.
            BigDecimal(raw).movePointLeft(dec).toDouble()
        }.getOrNull()
    }

    // Chains that pass the visibility check.
    val VISIBLE get() = ALL.filter { ChainRegistry.isSupported(it.key) }

    // All-chains portfolio: native balance per chain with USD, plus ERC-20
    // holdings on chains with a Blockscout API. A chain whose holdings fail
    // contributes none; holdings worth less than $0.01 are dropped.
    suspend fun load(
        http: OkHttpClient, repo: Repository, addr: String,
    ): Card = coroutineScope {
        val bals = VISIBLE.map { c ->
            async {
                // A failed read leaves both native and usd null, but the price lookup still runs.
                val n = runCatching { nativeBal(http, c, addr) }.getOrNull()
                val price = repo.evmPrice(c.wrapped.first, c.wrapped.second)
                val usd = if (n != null && price != null) price * n else null
                Bal(c, n, usd)
            }
        }
        // This runs concurrently with the native reads, and chains without a scout base are
        // skipped.
        val holds = VISIBLE.filter { it.scout != null }.map { c ->
            async { runCatching { scoutTokens(http, c, addr, repo) }.getOrDefault(emptyList()) }
        }
        // Native balances are always kept. Holdings with a null usd count as 0 here, so unpriced
        // tokens are dropped as well.
        Card(bals.map { it.await() }, holds.flatMap { it.await() }.filter { (it.usd ?: 0.0) >= 0.01 })
    }

    // ERC-20 holdings from Blockscout (first 15), each priced per token;
    // a token without a price keeps usd = null.
    private suspend fun scoutTokens(
        http: OkHttpClient, c: C, addr: String, repository: Repository,
    ): List<Hold> {
        val arr = withContext(Dispatchers.IO) {
            val req = Request.Builder()
            req.url("${c.scout}/api/v2/addresses/$addr/token-balances")
            // The body is read once inside use, which closes the response. A missing body throws,
            // and load absorbs that.
            http.newCall(req.build()).execute().use { JSONArray(it.body!!.string()) }
        }
        // take(15) applies after non-ERC-20 and zero entries are removed, and before pricing. That
        // keeps price lookups to at most 15, in response order.
        return (0 until arr.length())
            .mapNotNull { i -> arr.getJSONObject(i).optJSONObject("token")?.takeIf { it.optString("type") == "ERC-20" }?.let { t -> t to arr.getJSONObject(i).optString("value")
                }
            }
            .mapNotNull { (t, raw) ->
                val dec = t.optString("decimals", "18").toIntOrNull() ?: 18
                // A raw value of "2500000000000000000" with 18 decimals gives 2.5. An unparsable
                // value becomes 0.0, which the next check drops.
                val qty = raw.toBigDecimalOrNull()?.toDouble()?.div(Math.pow(10.0, dec.toDouble())) ?: 0.0
                if (qty <= 0) null
                else Hold(
                    c.key, t.optString("address_hash", t.optString("address")).lowercase(),
                    t.optString("symbol", "?"), qty, usd = null,
                )
            }
            .take(15).map { h ->
                val p = repository.evmPrice(h.chain, h.token)
                h.copy(usd = p?.times(h.bal))
            }
    }
}
