/*
 * A recomposition callback that calls WalletScreens.showAssetPickerSheet again with the captured
 * wallet state and callback. Both switch branches, kind 0 and any other value, make the same call.
 */
package app.wallet;

import app.trade2.WalletState;

public final class ScanScreenUpdater implements K5.e_2 {

    public final int kind;

    public final WalletState arg;
    public final K5.a_2 callback;
    public final int changed;

    public ScanScreenUpdater(WalletState walletState, K5.a_2 callback, int i, int i2) {
        this.kind = i2;
        this.arg = walletState;
        this.callback = callback;
        this.changed = i;
    }

    @Override // K5.e_2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        x0.m_2 composer = (x0.m_2) obj;
        ((Integer) obj2).getClass();
        switch (i) {
            case 0:
                // changed is passed on through x0.d_2.a0 with bit 0 set. For example, 2 becomes 3.
                int a0 = x0.d_2.a0(this.changed | 1);
                WalletState walletState = this.arg;
                WalletScreens.showAssetPickerSheet(walletState, this.callback, composer, a0);
                return x5.z.a;
            default:
                int a02 = x0.d_2.a0(this.changed | 1);
                WalletState walletState2 = this.arg;
                WalletScreens.showAssetPickerSheet(walletState2, this.callback, composer, a02);
                return x5.z.a;
        }
    }
}
