package `fun`.beldara.app.core

import kotlinx.serialization.Serializable
import app.market.CandleUtils.previousPrice

/** A single market row. */
@Serializable
data class MarketRow(
    val key: String,
    val name: String,
    val symbol: String,
    val icon: String?,
    val chain: String,
    val priceUsd: Double,
    val mcap: Double,
    val ch5m: Double? = null,
    val ch1h: Double? = null,
    val ch24h: Double? = null,
    val vol24h: Double? = null,
    val liquidity: Double? = null,
    val holders: Int? = null,
    val createdAtSec: Long? = null, // creation time in unix seconds
    val beldara: Boolean = false,
    val progress: Double? = null,
    val ch6h: Double? = null,
    val chW: Double? = null,
    val volW: Double? = null,
    val win: String? = null,
) {
    /**
     * Change % for window [w] ("5m"/"1h"/"6h"/"24h"); falls back to [chW] when
     * [win] equals [w], otherwise null if not present.
     */
    fun ch(w: String): Double? = when (w) {
        "5m" -> ch5m; "1h" -> ch1h; "6h" -> ch6h; "24h" -> ch24h; else -> null
    } ?: if (win == w) chW else null

    /**
     * Synthetic price path from reference prices derived from the 24h/1h/5m
     * changes + current price. Empty if fewer than three points are available.
     */
    val path: List<Double>
        get() {
            // A zero or negative current price returns an empty path before any reference price is
            // computed.
            val cur = priceUsd.takeIf { it > 0 } ?: return emptyList()
            val p1d = previousPrice(cur, ch24h)
            val p1h = previousPrice(cur, ch1h)
            val p5m = previousPrice(cur, ch5m)
            // Points stay oldest-first (24h, 1h, 5m, now) and null ones are dropped, so at least
            // two of the three reference prices must exist or the path is empty.
            return listOfNotNull(p1d, p1h, p5m, cur).takeIf { it.size >= 3 }.orEmpty()
        }
}
