/*
 * A recomposition callback that re-runs one of two WalletScreens composables with the captured
 * wallet state and callback. kind chooses the target: 0 and 1 call showActivityList, while 2 and
 * any other value call showCreatedCoins. The second argument is unboxed but its value is not used.
 */
package app.wallet;

import app.trade2.WalletState;

public final class ScanActionContent implements K5.e_2 {

    public final int kind;

    public final WalletState arg;
    public final K5.c_2 callback;
    public final int changed;

    public ScanActionContent(WalletState walletState, K5.c_2 callback, int i, int i2) {
        this.kind = i2;
        this.arg = walletState;
        this.callback = callback;
        this.changed = i;
    }

    @Override // K5.e_2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        x0.m_2 composer = (x0.m_2) obj;
        ((Integer) obj2).intValue();
        K5.c_2 callback = this.callback;
        WalletState walletState = this.arg;
        switch (i) {
            case 0:
                // The saved changed value has its lowest bit set before x0.d_2.a0 sees it. For
                // example, changed 4 is passed in as 5.
                int a0 = x0.d_2.a0(this.changed | 1);
                WalletScreens.showActivityList(walletState, callback, composer, a0);
                return x5.z.a;
            case 1:
                int a02 = x0.d_2.a0(this.changed | 1);
                WalletScreens.showActivityList(walletState, callback, composer, a02);
                return x5.z.a;
            case 2:
                int a03 = x0.d_2.a0(this.changed | 1);
                WalletScreens.showCreatedCoins(walletState, callback, composer, a03);
                return x5.z.a;
            default:
                int a04 = x0.d_2.a0(this.changed | 1);
                WalletScreens.showCreatedCoins(walletState, callback, composer, a04);
                return x5.z.a;
        }
    }
}
