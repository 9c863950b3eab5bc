/*
 * Two-argument callback that draws the coin trade flow: kind 0 calls SolPayScreens.BuyFlow and
 * every other kind calls SellFlow. Both get the coin, the two actions, the label, the composer
 * from the first argument and a0(flags | 1).
 */
package app.trade;

import app.trade2.CoinState;

public final class TradeHandler implements K5.e_2 {
    public final int kind;
    public final CoinState settings;
    public final K5.a_2 onConfirm;
    public final K5.a_2 onCancel;
    public final String label;
    public final int flags;

    /**
     * The fifth argument fills flags and the sixth fills kind, so swapping the two ints still
     * compiles but changes the flow shown.
     */
    public TradeHandler(CoinState coinState, K5.a_2 unitAction, K5.a_2 unitAction2, String string, int n, int n3) {
        this.kind = n3;
        this.settings = coinState;
        this.onConfirm = unitAction;
        this.onCancel = unitAction2;
        this.label = string;
        this.flags = n;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        switch (this.kind) {
            default: {
                x0.m_2 composer = (x0.m_2) o;
                int n = x0.d_2.a0(this.flags | 1);
                K5.a_2 unitAction = this.onCancel;
                String string = this.label;
                SolPayScreens.SellFlow(this.settings, this.onConfirm, unitAction, string, composer, n);
                return x5.z.a;
            }
            case 0: {
                x0.m_2 composer = (x0.m_2) o;
                int n = x0.d_2.a0(this.flags | 1);
                K5.a_2 unitAction = this.onCancel;
                String string = this.label;
                SolPayScreens.BuyFlow(this.settings, this.onConfirm, unitAction, string, composer, n);
                return x5.z.a;
            }
        }
    }
}
