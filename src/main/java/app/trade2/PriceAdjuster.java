package app.trade2;

/**
 * Moves token and native balances by fixed deltas for one trade.
 */
public final class PriceAdjuster implements K5.c_2 {
    public final boolean buy;

    public final double tokenDelta;

    public final double nativeDelta;

    public PriceAdjuster(boolean buy, double tokenDelta, double nativeDelta) {
        this.buy = buy;
        this.tokenDelta = tokenDelta;
        this.nativeDelta = nativeDelta;
    }

    @Override
    public final Object invoke(Object obj) {
        CoinState coinState = (CoinState) obj;
        boolean buy = this.buy;
        // A buy adds tokens and spends native balance, a sell does the reverse; neither goes below zero
        double tokens = coinState.tokens + (buy ? this.tokenDelta : -this.tokenDelta);
        double clampedTokens = M5.a_2.N(tokens, 0.0d);
        Number nativeBal = coinState.nativeBal;
        // A null native balance stays null; otherwise 10 with nativeDelta 1.5 becomes 8.5 on a buy
        // and 11.5 on a sell.
        return CoinState.copy$default(coinState, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 0.0d, 0.0d, null, null, 0.0d, null, null, null, null, false, null, null, null, null, null, null, false, false, false, 0.0d, nativeBal != null ? Double.valueOf(M5.a_2.N(nativeBal.doubleValue() + (buy ? -this.nativeDelta : this.nativeDelta), 0.0d)) : null, clampedTokens, null, null, 0.0d, 0.0d, false, null, null, null, null, false, null, null, null, false, 0L, 0, 0, 0L, null, null, 0, null, false, null, null, false, -1, 1073741811);
    }
}
