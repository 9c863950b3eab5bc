/*
 * Replays a coin section composable with a CoinState, a symbol and a completion callback. Variant
 * 0 renders ChatScreen.AlertsSection; variant 1 and every other value render
 * ChatScreen.CoinDetailCard with the same arguments. The state and callback pass through
 * unchanged, and only flags is reworked into the changed argument.
 */
package app.ui;

import app.trade2.CoinState;

public final class RowAction implements K5.e_2 {
    public final int variant;
    public final CoinState state;
    public final String symbol;
    public final K5.a_2 onDone;
    public final int flags;

    public RowAction(CoinState state, String symbol, K5.a_2 onDone, int flags, int variant) {
        this.variant = variant;
        this.state = state;
        this.symbol = symbol;
        this.onDone = onDone;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                // The low bit of flags is set, then x0.d_2.a0 derives the changed argument. p2 is
                // unboxed, so it must be an Integer.
                int changed = x0.d_2.a0(this.flags | 1);
                ChatScreen.AlertsSection(this.state, this.symbol, this.onDone, composer, changed);
                return x5.z.a;
            }
            case 1: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                int changed = x0.d_2.a0(this.flags | 1);
                ChatScreen.CoinDetailCard(this.state, this.symbol, this.onDone, composer, changed);
                return x5.z.a;
            }
            default: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                int changed = x0.d_2.a0(this.flags | 1);
                ChatScreen.CoinDetailCard(this.state, this.symbol, this.onDone, composer, changed);
                return x5.z.a;
            }
        }
    }
}
