package app.market

import `fun`.beldara.app.core.MarketRow

/**
 * Token list eligibility filter.
 */
object TokenFilters {
    // Name-based exclusions: wrapped, bridged, staked, stablecoin and tokenized asset descriptors.
    private val NAME_EXCLUDE_PATTERN = Regex(
        "ai rig complex|wrapped|bridged|wormhole|portal|staked|liquid stak|\\bstake|usd|dollar|tether|bitcoin|ethereum|\\bgold\\b|xstock|tokenized|\\bvault\\b",
        RegexOption.IGNORE_CASE
    )

    // Symbol-based exclusions: bridged wrappers, quote currencies, derivatives, and known infrastructure.
    private val SYMBOL_EXCLUDE_PATTERN = Regex(
        "^(w|cb|st|m|j|b|bn|jito|ins|h|lst|zbtc|tbtc)?(btc|eth|sol|usd[a-z0-9]*|usdt|usdc|eur[a-z]*|zec|xrp|bnb|near|sui|apt|ada|avax|link|ltc|trx|dot|hype|jup|jto|ray|pyth|wif-?lp|orca|mnde|drift|kmno|render|rndr|hnt|w|ena|ondo|tia|sei|ton|doge-?lp|arc)$",
        RegexOption.IGNORE_CASE
    )

    /**
     * A row must pass every check. Any one match excludes it.
     */
    @JvmStatic
    fun isEligible(row: MarketRow): Boolean {
        if (NAME_EXCLUDE_PATTERN.containsMatchIn(row.name)) return false
        val symbol = row.symbol.removePrefix("$")
        // Whole-symbol match after stripping one "$", so "WETH", "stSOL" and "USDC2" are excluded
        // but "SOLANA" is not.
        if (SYMBOL_EXCLUDE_PATTERN.matches(symbol)) return false
        // NaN fails both comparisons and is excluded.
        if (!(row.mcap > 0.0 && row.mcap < 500_000_000.0)) return false
        // Uses the unstripped symbol and checks only lowercase "x", so "ABCx" is excluded but
        // "ABCX" is not.
        if (row.symbol.endsWith("x")) return false
        return true
    }
}
