package app.trade2

/**
 * Moves token and native balances by fixed deltas for one trade.
 */
class PriceAdjuster(
    @JvmField val buy: Boolean,
    @JvmField val tokenDelta: Double,
    @JvmField val nativeDelta: Double,
) : Function1<CoinState, CoinState> {

    override fun invoke(coinState: CoinState): CoinState {
        // A buy adds tokens and spends native balance, a sell does the reverse; neither goes below zero
        val tokens = coinState.tokens + (if (buy) tokenDelta else -tokenDelta)
        val clampedTokens = maxOf(tokens, 0.0)
        val nativeBal = coinState.nativeBal
        // A null native balance stays null; otherwise 10 with nativeDelta 1.5 becomes 8.5 on a buy
        // and 11.5 on a sell.
        return coinState.copy(
            nativeBal = if (nativeBal != null) maxOf(nativeBal + (if (buy) -nativeDelta else nativeDelta), 0.0) else null,
            tokens = clampedTokens,
        )
    }
}
