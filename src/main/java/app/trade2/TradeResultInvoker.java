package app.trade2;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * object must be a CoinState. kind decides whether chainId is read as a CoinState (0) or as a
 * String (any other value).
 */
public final class TradeResultInvoker implements Function1 {
    public final int kind;
    public final boolean con;
    public final Object chainId;
    public final boolean buy;

    public TradeResultInvoker(boolean confirmed, Object obj, boolean buy, int i) {
        this.kind = i;
        this.con = confirmed;
        this.chainId = obj;
        this.buy = buy;
    }

    @Override
    public final Object invoke(Object object) {
        int i = this.kind;
        CoinState coinState = (CoinState) object;
        switch (i) {
            case 0:
                {
                    BuildInfo status = BuildInfo.Idle;
                    boolean confirmed = this.con;
                    Boolean contracted = confirmed;
                    String symbol = ((CoinState) this.chainId).symbol;
                    // With symbol ABC: a confirmed buy gives "Bought $ABC" and a confirmed sell
                    // gives "Sold $ABC". Unconfirmed gives "Sent $ABC — still confirming", and buy
                    // is ignored then.
                    String message = !confirmed
                            ? new StringBuilder("Sent $").append(symbol).append(" \u2014 still confirming").toString()
                            : new StringBuilder().append(this.buy ? "Bought $" : "Sold $").append(symbol).toString();
                    // The copy carries status Idle and a pair of confirmed and message; both
                    // branches pass the same trailing two ints.
                    return CoinState.copy(coinState, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, 0.0, 0.0, null, null, 0.0, null, null, null, null, false, null, null,
                            null, null, null, null, false, false, false, 0.0, null, 0.0, null, null, 0.0, 0.0, false,
                            null, null, null, null, false, status, null, new Pair(contracted, message), false, 0L, 0,
                            0, 0L, null, null, 0, null, false, null, null, false, -1, 1073659903);
                }
            default:
                {
                    BuildInfo status = BuildInfo.Idle;
                    boolean confirmed = this.con;
                    Boolean contracted = confirmed;
                    // Here chainId itself is the symbol, so a CoinState passed with a nonzero kind
                    // throws ClassCastException.
                    String symbol = (String) this.chainId;
                    String message = !confirmed
                            ? new StringBuilder("Sent $").append(symbol).append(" \u2014 still confirming").toString()
                            : new StringBuilder().append(this.buy ? "Bought $" : "Sold $").append(symbol).toString();
                    return CoinState.copy(coinState, null, null, null, null, null, null, null, null, null, null, null,
                            null, null, null, 0.0, 0.0, null, null, 0.0, null, null, null, null, false, null, null,
                            null, null, null, null, false, false, false, 0.0, null, 0.0, null, null, 0.0, 0.0, false,
                            null, null, null, null, false, status, null, new Pair(contracted, message), false, 0L, 0,
                            0, 0L, null, null, 0, null, false, null, null, false, -1, 1073659903);
                }
        }
    }
}
