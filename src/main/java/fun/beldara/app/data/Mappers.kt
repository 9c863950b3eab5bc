/*
 * Converts three source models into the shared MarketRow, filling in defaults and parsing
 * timestamps.
 */
package `fun`.beldara.app.data

import `fun`.beldara.app.core.MarketRow
import java.time.Instant

/**
 * A blank name falls back to the trimmed symbol; non-positive liquidity or holders become null,
 * and a missing chain becomes solana.
 */
fun TrendToken.toRow() = MarketRow(
    key = key,
    name = name.trim().ifBlank { symbol.trim() },
    symbol = symbol.trim(),
    icon = icon,
    chain = chain ?: "solana",
    priceUsd = usdPrice,
    mcap = mcap,
    ch5m = ch5m,
    ch1h = ch1h,
    ch24h = ch24h,
    vol24h = vol24h,
    liquidity = liquidity.takeIf { it > 0.0 },
    holders = holders.takeIf { it > 0 },
    createdAtSec = iso(createdAt),
    ch6h = ch6h,
    chW = chW,
    volW = volW,
    win = win,
)

/**
 * A blank image becomes a null icon, and holders are always null.
 */
fun MfRow.toRow() = MarketRow(
    key = coin.mint,
    name = coin.name,
    symbol = coin.symbol,
    icon = coin.image.takeIf { it.isNotBlank() },
    chain = "solana",
    priceUsd = priceUsd,
    mcap = mcapUsd,
    ch24h = stats.change24h,
    vol24h = vol24hUsd,
    holders = null,
    createdAtSec = iso(coin.createdAt),
    beldara = true,
    progress = progress,
)

/**
 * Price is mcap divided by 1e9, so an mcap of 5e9 gives 5.0; a non-positive createdSec becomes
 * null.
 */
fun PumpCoin.toRow() = MarketRow(
    key = mint,
    name = name.ifBlank { symbol },
    symbol = symbol,
    icon = icon,
    chain = "solana",
    priceUsd = mcap / 1e9,
    mcap = mcap,
    createdAtSec = createdSec.takeIf { it > 0 },
    progress = progress,
)

/**
 * Null or malformed ISO-8601 text yields null instead of throwing.
 */
private fun iso(s: String?): Long? = runCatching { Instant.parse(s).epochSecond }.getOrNull()
