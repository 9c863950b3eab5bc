/*
 * Two-argument callback that takes its first argument as the x0.m_2 composer, ignores the second,
 * and redraws the position summary through TradeScreens.showPositionSummary with the values
 * captured at construction.
 */
package app.trade;

import app.trade2.CoinState;

public final class AmountInputHandler implements K5.e_2 {
    public final CoinState settings;
    public final boolean enabled;
    public final double threshold;
    public final double limit;
    public final boolean visible;
    public final int flags;

    public AmountInputHandler(
            CoinState coinState,
            boolean visible,
            double retryDelay,
            double onClick,
            boolean onRetry,
            int onBack) {
        // Arguments are stored by position, not by name, so the parameter named visible fills
        // enabled and onRetry fills visible.
        this.settings = coinState;
        this.enabled = visible;
        this.threshold = retryDelay;
        this.limit = onClick;
        this.visible = onRetry;
        this.flags = onBack;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        x0.m_2 composer = (x0.m_2) o;
        // Bit 0 is always set before x0.d_2.a0 is called, so flags 4 goes in as 5.
        int n4 = x0.d_2.a0(this.flags | 1);
        TradeScreens.showPositionSummary(
                this.settings,
                this.enabled,
                this.threshold,
                this.limit,
                this.visible,
                composer,
                n4);
        return x5.z.a;
    }
}
