/*
 * A recomposition callback that calls WalletScreens.showCoinList again with the captured wallet
 * state, enabled flag and callback. Every kind value, whether 0, 1 or any other, reaches the same
 * call, so kind does not change the result.
 */
package app.wallet;

import app.trade2.WalletState;

public final class ScanPreviewContent implements K5.e_2 {

    public final int kind;

    public final WalletState arg;
    public final boolean enabled;
    public final K5.c_2 callback;
    public final int changed;

    public ScanPreviewContent(WalletState walletState, boolean z, K5.c_2 callback, int i, int i2) {
        this.kind = i2;
        this.arg = walletState;
        this.enabled = z;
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
        boolean z = this.enabled;
        switch (i) {
            case 0:
                // Or-ing 1 into changed sets its lowest bit before x0.d_2.a0 sees it. For example,
                // 6 becomes 7, and a value that already has the bit, such as 7, stays 7.
                int a0 = x0.d_2.a0(this.changed | 1);
                WalletScreens.showCoinList(walletState, z, callback, composer, a0);
                return x5.z.a;
            case 1:
                int a02 = x0.d_2.a0(this.changed | 1);
                WalletScreens.showCoinList(walletState, z, callback, composer, a02);
                return x5.z.a;
            default:
                int a03 = x0.d_2.a0(this.changed | 1);
                WalletScreens.showCoinList(walletState, z, callback, composer, a03);
                return x5.z.a;
        }
    }
}
