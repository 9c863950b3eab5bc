/*
 * Holds one coin for CoinCard; its nullable changes and creation time trigger fallbacks or hidden
 * parts.
 */
package app.ui.market

data class XCoin(
    val mint: String,
    val name: String,
    val symbol: String,
    val icon: String?,
    val mcap: Double,
    val ch24h: Double?,
    val ch1h: Double?,
    val holders: Int,
    val verified: Boolean,
    val createdAtSec: Long?,
    val hot: Boolean,
)
