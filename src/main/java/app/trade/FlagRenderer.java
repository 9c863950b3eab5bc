/*
 * Two-argument callback that shows the trade result by passing its two booleans, the composer from
 * the first argument and a0(flags | 1) to TradeScreens.showTradeResult.
 */
package app.trade;

public final class FlagRenderer implements K5.e_2 {
    public final boolean showTitle;
    public final boolean showSubtitle;
    public final int flags;

    public FlagRenderer(int reg, boolean showTitle, boolean showSubtitle) {
        this.showTitle = showTitle;
        this.showSubtitle = showSubtitle;
        this.flags = reg;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        x0.m_2 composer = (x0.m_2) o;
        int n3 = x0.d_2.a0(this.flags | 1);
        TradeScreens.showTradeResult(this.showTitle, this.showSubtitle, composer, n3);
        return x5.z.a;
    }
}
