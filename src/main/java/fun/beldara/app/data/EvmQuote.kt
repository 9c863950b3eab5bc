/*
 * Fetches a swap quote on the IO dispatcher and returns the parsed JSON only when the response
 * succeeded and carries a transaction object; otherwise it throws IllegalStateException with a
 * message chosen from the backend's error code.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

internal suspend fun Repository.evmQuote(chain: String, side: String, token: String, amountBase: String, taker: String): JSONObject {
    return withContext(Dispatchers.IO) {
        val url = "https://app-backend.example/api/evm/quote?chain=$chain&side=$side&token=$token&amount=$amountBase&taker=$taker&slip=1000"
        // use closes the response even when the check below throws.
        val body = http.newCall(Request.Builder().url(url).build()).execute().use { resp ->
            runCatching { JSONObject(resp.body!!.string()) }.getOrDefault(JSONObject()).also {
                // An unparsable body becomes an empty JSONObject, so its blank error maps to
                // EVM_CLOSED.
                if (!resp.isSuccessful || it.optJSONObject("transaction") == null) {
                    throw IllegalStateException(
                        when (it.optString("error")) {
                            "unsafe_token" -> "Blocked by the safety check"
                            "no_liquidity" -> "Not enough liquidity for this size"
                            "", "trading_soon", "not_found" -> "EVM_CLOSED"
                            else -> "Quote failed (${it.optString("error")})"
                        }
                    )
                }
            }
        }
        body
    }
}
