package app.trade2

/**
 * object must be a CoinState. kind decides whether chainId is read as a CoinState (0) or as a
 * String (any other value).
 */
class TradeResultInvoker(
    @JvmField val con: Boolean,
    @JvmField val chainId: Any?,
    @JvmField val buy: Boolean,
    @JvmField val kind: Int,
) : (CoinState) -> CoinState {

    override fun invoke(coinState: CoinState): CoinState {
        // Kind 0 reads the symbol from a CoinState; any other kind takes chainId itself as the
        // symbol, so a CoinState passed with a nonzero kind throws ClassCastException.
        val symbol = if (kind == 0) (chainId as CoinState).symbol else chainId as String
        // With symbol ABC: a confirmed buy gives "Bought $ABC" and a confirmed sell gives "Sold
        // $ABC". Unconfirmed gives "Sent $ABC — still confirming", and buy is ignored then.
        val message = if (!con) "Sent \$$symbol \u2014 still confirming" else (if (buy) "Bought \$" else "Sold \$") + symbol
        // The copy carries status Idle and the message with whether it confirmed.
        return coinState.copy(stage = BuildInfo.Idle, toast = message to con)
    }
}
