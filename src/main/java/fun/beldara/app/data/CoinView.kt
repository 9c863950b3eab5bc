package `fun`.beldara.app.data

/**
 * A coin enriched for display: its static [coin] info plus its trade [stats], and the
 * current [solUsd] SOL/USD price.
 */
data class CoinView(
    val coin: Coin,
    val stats: TradeStats,
    val solUsd: Double,
) {
    /** Current price in USD (last price in SOL × SOL/USD). */
    val priceUsd: Double get() = stats.lastPrice * solUsd

    /** Market cap in USD, assuming a 1,000,000,000-token supply. */
    val marketCapUsd: Double get() = priceUsd * 1_000_000_000.0

    /** 24h price change, if known. */
    val change24h: Double? get() = stats.change24h

    /** 24h volume in USD. */
    val volume24hUsd: Double
        get() = (stats.volume24hLamports.toDoubleOrNull() ?: 0.0) / 1e9 * solUsd

    /** Fees earned by this coin's creator, in SOL. */
    val creatorFeesSol: Double
        get() = (stats.creatorFeesLamports.toDoubleOrNull() ?: 0.0) / 1e9
}
