/*
 * Converts a market-cap alert to and from a short-keyed JSON object, so alert lists can be stored
 * as one JSON string.
 */
package `fun`.beldara.app.data

import org.json.JSONException

/** A price alert on a market-cap threshold, above or below. */
data class PriceAlert(
    val key: String,
    val symbol: String,
    val mcapUsd: Double,
    val above: Boolean,
) {
    fun json(): org.json.JSONObject =
        org.json.JSONObject().put("k", key).put("s", symbol)
            .put("m", mcapUsd).put("a", above)

    companion object {
        // A missing "s" gives an empty symbol and a missing "a" means above; a missing "k" or "m"
        // throws.
        @Throws(JSONException::class)
        fun from(o: org.json.JSONObject) = PriceAlert(
            o.getString("k"), o.optString("s"),
            o.getDouble("m"), o.optBoolean("a", true),
        )
    }
}
