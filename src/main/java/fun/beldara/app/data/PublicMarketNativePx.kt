/*
 * Gets a native coin's USD price and daily change, falling back from Coinbase to Binance; null if
 * both fail.
 */
package `fun`.beldara.app.data

import org.json.JSONObject

// цена нативной монеты: сначала Coinbase, при неудаче Binance
internal suspend fun PublicMarket.nativePx(sym: String, chain: String): NativePx? {
    val cb = runCatching {
        JSONObject(get("https://api.exchange.coinbase.com/products/$sym-USD/stats")).let {
            val last = it.getString("last").toDouble()
            val open = it.optString("open").toDoubleOrNull()
            // Change comes from open: last 110 and open 100 give (110/100 - 1) * 100 = 10. A
            // missing or non-positive open leaves it null.
            NativePx(sym, chain, last, open?.takeIf { o -> o > 0 }?.let { o -> (last / o - 1) * 100 })
        }
    }.getOrNull()
    if (cb != null) return cb
    return runCatching {
        JSONObject(get("https://data-api.binance.vision/api/v3/ticker/24hr?symbol=${sym}USDT")).let {
            NativePx(sym, chain, it.getString("lastPrice").toDouble(), it.optString("priceChangePercent").toDoubleOrNull())
        }
    }.getOrNull()
}
