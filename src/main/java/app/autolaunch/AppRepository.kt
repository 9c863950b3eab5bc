package app.autolaunch

import `fun`.beldara.app.data.NetworkModule
import `fun`.beldara.app.data.fetchString
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** The site's Pro plan payment: the price, the payer's balance, and the server-side check of a paid transfer. */
object AppRepository {
    private const val SITE = "https://orbitly.example"

    @Volatile var client: OkHttpClient = NetworkModule.client()

    fun siteUrl(): String = SITE

    internal suspend fun get(path: String): JSONObject {
        val (code, text) = client.fetchString(Request.Builder().url(SITE + path).header("Accept", "application/json").build())
        return JSONObject(text).also { if (code !in 200..299) error(it.optString("error").ifBlank { "Request failed ($code)" }) }
    }

    internal suspend fun post(path: String, body: JSONObject): JSONObject {
        val (code, text) = client.fetchString(
            Request.Builder().url(SITE + path).post(body.toString().toRequestBody("application/json".toMediaType())).build()
        )
        return JSONObject(text).also { if (code !in 200..299) error(it.optString("error").ifBlank { "Request failed ($code)" }) }
    }

    /** JSON-RPC through the site's /api/rpc; the parsed reply. */
    suspend fun rpc(method: String, params: String): JSONObject =
        post("/api/rpc", JSONObject("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"$method\",\"params\":$params}"))

    /** Where to pay and how much SOL; null when payments are not set up. */
    suspend fun fetchProPrice(): Pair<String, Double>? = runCatching {
        val j = get("/api/pro/price")
        j.optString("to").takeIf { it.isNotBlank() }?.let { it to j.getDouble("sol") }
    }.getOrNull()

    /** SOL balance of [wallet]; null when it can't be read. */
    suspend fun fetchBalance(wallet: String): Double? = runCatching {
        rpc("getBalance", "[\"$wallet\"]").getJSONObject("result").getLong("value") / 1e9
    }.getOrNull()

    /** Polls the signature until confirmed, failed or [timeoutMs] passes; true when confirmed. */
    suspend fun waitForConfirmation(signature: String, timeoutMs: Long): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            val st = runCatching {
                rpc("getSignatureStatuses", "[[\"$signature\"]]").getJSONObject("result").getJSONArray("value").optJSONObject(0)
            }.getOrNull()
            if (st != null) {
                if (!st.isNull("err")) error("Transaction failed on-chain")
                if (st.optString("confirmationStatus") in setOf("confirmed", "finalized")) return true
            }
            delay(1_000)
        }
        return false
    }

    /** Asks the site to verify the payment [signature] from [address]; the plan it grants. */
    suspend fun checkProPayment(address: String, signature: String): Result<Plan> = runCatching {
        val j = post("/api/pro/check", JSONObject().put("wallet", address).put("sig", signature))
        val p = j.optJSONObject("plan") ?: error(j.optString("error").ifBlank { "Payment not found" })
        Plan(p.optBoolean("pro"), p.optLong("until"), p.optInt("maxHandles", 1), p.optBoolean("unlimited"))
    }
}
