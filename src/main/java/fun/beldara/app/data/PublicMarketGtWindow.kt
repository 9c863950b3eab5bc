/*
 * Builds the trending token list for one window from two trending-pool pages that are fetched at
 * the same time. Each pool is joined to its base token through the page's included array. Results
 * are cached in listMemo under one key per window. For each new token, the pool address is also
 * passed to rememberPool.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.json.JSONArray
import org.json.JSONObject

// trending-пулы Solana за окно win: две выборки (1h и 5m), слияние по mint, кэш 30 с.
internal suspend fun PublicMarket.gtWindow(win: String): List<TrendToken> = coroutineScope {
    // The cache entry pairs epoch milliseconds with the list. An entry 29 999 ms old is returned,
    // while one 30 000 ms old triggers a refetch.
    val key = "gtw.$win"
    (listMemo[key] as Pair<*, *>?)?.let { (at, list) -> if (System.currentTimeMillis() - (at as Number).toLong() < 30_000L) @Suppress("UNCHECKED_CAST") return@coroutineScope list as List<TrendToken> }
    // "15m" reads m15 fields, "1h" reads h1; any other win reads m30.
    val k = when (win) { "15m" -> "m15"; "1h" -> "h1"; else -> "m30" }

    // число из строкового поля, null если поля нет или оно не число
    fun JSONObject?.field(name: String): Double? = this?.optString(name)?.toDoubleOrNull()

    // первая страница trending для длительностей 1h и 5m; неудачные запросы отбрасываются
    val pages = listOf("1h", "5m").map { dur -> async { runCatching { JSONObject(get("$gt/solana/trending_pools?duration=$dur&include=base_token&page=1")) }.getOrNull() } }.awaitAll().filterNotNull()
    // Insertion order is kept, so tokens from the 1h page come first. New tokens from the 5m page
    // follow, each page in its API order.
    val out = LinkedHashMap<String, TrendToken>()
    for (root in pages) {
        val inc = root.optJSONArray("included") ?: JSONArray()
        // Included objects are indexed by id, so each pool's base token is found in one lookup. If
        // an id repeats, the last object wins.
        val tokById = (0 until inc.length()).map { inc.getJSONObject(it) }.associateBy { it.getString("id") }
        val arr = root.optJSONArray("data") ?: JSONArray()
        for (i in 0 until arr.length()) {
            val a = arr.getJSONObject(i).getJSONObject("attributes")
            val rel = arr.getJSONObject(i).optJSONObject("relationships")?.optJSONObject("base_token")?.optJSONObject("data")
            // A pool with no base_token relationship is skipped, as is one whose id is absent from
            // included.
            val tok = rel?.optString("id")?.let { tokById[it] }?.getJSONObject("attributes") ?: continue
            val mint = tok.optString("address")
            // The first pool seen for a mint wins. A token that trends on both pages therefore
            // keeps its 1h-page values.
            if (mint.isBlank() || out.containsKey(mint)) continue
            val ch = a?.optJSONObject("price_change_percentage")
            val vol = a?.optJSONObject("volume_usd")
            // Transaction counts are read for the selected window only.
            val txn = a?.optJSONObject("transactions")?.optJSONObject(k)
            // txW = buys + sells, e.g. 12 + 5 = 17; a missing count adds 0.
            out[mint] = TrendToken(
                mint = mint,
                name = tok.optString("name").orEmpty(),
                symbol = tok.optString("symbol").orEmpty(),
                icon = tok.optString("image_url")?.takeIf { it.startsWith("http") },
                usdPrice = a?.optString("base_token_price_usd")?.toDoubleOrNull() ?: 0.0,
                mcap = a?.optString("market_cap_usd")?.toDoubleOrNull() ?: a?.optString("fdv_usd")?.toDoubleOrNull() ?: 0.0,
                liquidity = a?.optString("reserve_in_usd")?.toDoubleOrNull() ?: 0.0,
                ch5m = ch.field("m5"), ch1h = ch.field("h1"), ch6h = ch.field("h6"), ch24h = ch.field("h24"),
                vol24h = vol.field("h24"), chW = ch.field(k), volW = vol.field(k),
                txW = txn?.let { it.optInt("buys") + it.optInt("sells") },
                win = win,
                createdAt = a?.optString("pool_created_at")?.takeIf { it.isNotBlank() },
                pool = a?.optString("address"),
            ).also { rememberPool(network = "solana", token = mint, pool = a?.optString("address")) }
        }
    }
    val result = out.values.toList()
    // An empty result, such as when both fetches fail, is not cached, so the next call fetches
    // again.
    if (result.isNotEmpty()) listMemo[key] = System.currentTimeMillis() to result
    result
}
