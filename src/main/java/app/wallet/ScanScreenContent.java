/*
 * A recomposition callback that calls WalletScreens.showWalletScreen again with the seven values
 * captured at construction. These are header, body, the three action callbacks, the visible flag
 * and the TradeViewModel stored in the field named theme. The second argument is only cast to
 * Integer, so a null fails with NullPointerException, and its value is not used.
 */
package app.wallet;

import app.trade2.TradeViewModel;

public final class ScanScreenContent implements K5.e_2 {
    public final K5.c_2 header;
    public final K5.e_2 body;
    public final K5.a_2 leadingAction;
    public final K5.a_2 trailingAction;
    public final boolean visible;
    public final K5.a_2 extraAction;
    public final TradeViewModel theme;
    public final int changed;

    public ScanScreenContent(K5.c_2 header, K5.e_2 body, K5.a_2 leadingAction, K5.a_2 trailingAction, boolean z, K5.a_2 extraAction, TradeViewModel tradeViewModel, int i) {
        this.header = header;
        this.body = body;
        this.leadingAction = leadingAction;
        this.trailingAction = trailingAction;
        this.visible = z;
        this.extraAction = extraAction;
        this.theme = tradeViewModel;
        this.changed = i;
    }

    @Override // K5.e_2
    public final Object invoke(Object obj, Object obj2) {
        x0.m_2 composer = (x0.m_2) obj;
        ((Integer) obj2).getClass();
        // changed is passed through x0.d_2.a0 with its lowest bit set. For example, 0 becomes 1.
        int a0 = x0.d_2.a0(this.changed | 1);
        K5.a_2 extraAction = this.extraAction;
        TradeViewModel tradeViewModel = this.theme;
        WalletScreens.showWalletScreen(this.header, this.body, this.leadingAction, this.trailingAction, this.visible, extraAction, tradeViewModel, composer, a0);
        return x5.z.a;
    }
}
