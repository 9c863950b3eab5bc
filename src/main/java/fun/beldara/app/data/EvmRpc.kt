package `fun`.beldara.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * EvmRpc — public JSON-RPC with rotation. Every chain owns a list of
 * endpoints; any node-side error moves to the next, and the endpoint that
 * last answered is remembered per chain.
 */
object EvmRpc {

    /** Per-chain public endpoints, in the order they are tried. */
    val LISTS: Map<String, List<String>> = mapOf(
        "base" to listOf(
            "https://mainnet.base.org",
            "https://base.drpc.org",
            "https://1rpc.io/base",
            "https://base-rpc.publicnode.com",
        ),
        "robinhood" to listOf("https://rpc.mainnet.chain.robinhood.com"),
        "eth" to listOf(
            "https://ethereum-rpc.publicnode.com",
            "https://eth.drpc.org",
            "https://1rpc.io/eth",
        ),
        "bsc" to listOf(
            "https://bsc-dataseed.bnbchain.org",
            "https://bsc-rpc.publicnode.com",
            "https://bsc.drpc.org",
        ),
        "basesep" to listOf(
            "https://sepolia.base.org",
            "https://base-sepolia-rpc.publicnode.com",
        ),
    )

    /** Last endpoint that answered, per chain — tried first next time. */
    private val good = ConcurrentHashMap<String, String>()

    // Short timeouts so a stalled host fails fast and rotation moves on; the
    // client is derived once from the first client passed in.
    @Volatile private var quick: OkHttpClient? = null
    /**
     * Once built, quick serves every later call, whatever http is passed in.
     */
    private fun client(http: OkHttpClient): OkHttpClient = quick ?: http.newBuilder()
        .connectTimeout(6, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .callTimeout(12, TimeUnit.SECONDS)
        .build().also { quick = it }

    /** Ordered URL list for a chain: override first, then good-last-time, then rest. */
    fun urls(key: String, fallback: String? = null): List<String> {
        // An override replaces the whole list, so there is no rotation.
        `fun`.beldara.app.data.EvmLaunch.rpcOverride[key]?.let { return listOf(it) }
        // Unknown chains use only the fallback; with none, the list is empty and call throws.
        val list = LISTS[key] ?: listOfNotNull(fallback)
        val sticky = good[key]
        // Example: sticky 1rpc.io/base gives [1rpc.io, mainnet.base.org, base.drpc.org,
        // publicnode].
        return if (sticky != null && sticky in list) listOf(sticky) + (list - sticky) else list
    }

    // Node-side error messages that fail over to the next endpoint; any other
    // response is returned to the caller.
    private val SKIP = Regex("archive|token|rate|limit|too many|not supported|not available|unauthori|forbidden|capacity|timeout|internal")

    /** Posts a JSON-RPC request, rotating through the chain's endpoints, and returns the response object. */
    suspend fun call(http: OkHttpClient, key: String, method: String, params: String, fallback: String? = null): JSONObject = withContext(Dispatchers.IO) {
        // params must already be a JSON array string; it is spliced in unescaped.
        val body = "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"$method\",\"params\":$params}"
        var last: Throwable? = null
        var weird: JSONObject? = null
        loop@ for (base in urls(key, fallback)) {
            val r = runCatching {
                val req = okhttp3.Request.Builder().url(base)
                    .method("POST", body.toRequestBody("application/json".toMediaType())).build()
                // A missing or non-JSON body counts as a transport failure and moves on.
                client(http).newCall(req).execute().use { it.body?.string()?.let { s -> runCatching { JSONObject(s) }.getOrNull() } ?: error("HTTP ${it.code}") }
            }.onFailure { last = it }.getOrNull() ?: continue
            val err = r.optJSONObject("error")
            if (err != null && SKIP.containsMatchIn(err.optString("message")) ||
                (err != null && !r.has("result") && SKIP.containsMatchIn(err.optString("message")))) {
                // The latest skipped response is kept to return if nothing better answers.
                weird = r; continue@loop  // node-side ceiling → next provider
            }
            // Skipped responses never become the sticky endpoint.
            good[key] = base  // remember which endpoint answered
            return@withContext r  // result or a non-skippable error
        }
        // A skipped response wins over a transport error; no endpoints at all throws
        // IllegalStateException.
        weird ?: throw (last ?: IllegalStateException("No RPC for $key"))
    }
}
