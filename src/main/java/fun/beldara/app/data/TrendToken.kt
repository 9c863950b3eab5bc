/*
 * Holds one serializable token record with identity, price, market, change-window and safety
 * fields, most of them optional, and derives a lookup key and a supply figure from them.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property except mint has a default, so decoding accepts payloads that omit them; the JSON
 * field "supply" is read into supplyApi.
 */
@Serializable
data class TrendToken(
    val mint: String,
    val name: String = "",
    val symbol: String = "",
    val icon: String? = null,
    val decimals: Int = 6,

    val usdPrice: Double = 0.0,
    val mcap: Double = 0.0,
    val liquidity: Double = 0.0,
    val holders: Int = 0,

    val ch5m: Double? = null,
    val ch1h: Double? = null,
    val ch24h: Double? = null,
    val vol24h: Double? = null,
    val ch6h: Double? = null,

    val chW: Double? = null,
    val volW: Double? = null,
    val txW: Int? = null,
    val win: String? = null,

    val createdAt: String? = null,
    val verified: Boolean = false,
    val organic: String? = null,

    val chain: String? = null,
    val address: String? = null,
    val pool: String? = null,

    val safety: Safety? = null,
    val mintOff: Boolean? = null,
    val freezeOff: Boolean? = null,
    val topHoldersPct: Double? = null,
    val dev: String? = null,

    @SerialName("supply") val supplyApi: Double = 0.0,
) {
    /**
     * When both chain "sol" and address "Ab" are set, this gives "sol:Ab"; otherwise it falls back
     * to mint.
     */
    val key: String get() = if (chain != null && address != null) "$chain:$address" else mint
    /**
     * A positive API supply wins; otherwise mcap 1000000 at price 0.5 gives 2000000, and a zero
     * price gives 0.0 rather than dividing.
     */
    val supply: Double get() = if (supplyApi > 0.0) supplyApi else if (usdPrice > 0.0) mcap / usdPrice else 0.0
}
