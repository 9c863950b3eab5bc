/*
 * A recomposition callback that calls one of three WalletScreens composables, chosen by kind, with
 * the captured flag and callback. Kind 0 treats arg as a String for showSignInPrompt, and kind 1
 * treats it as a WalletState for showPortfolioBalance. Any other kind treats it as a WalletLine
 * for showCoinRow. The second constructor fixes kind to 0 for the sign-in case.
 */
package app.wallet;

import app.trade2.WalletState;

import app.trade2.WalletLine;

public final class ScanSectionContent implements K5.e_2 {

    public final int kind;

    public final Object arg;
    public final boolean enabled;
    public final K5.a_2 callback;
    public final int changed;

    /**
     * arg must have the type that kind expects. A mismatched value fails with ClassCastException
     * only later, when invoke casts it.
     */
    public ScanSectionContent(Object obj, boolean z, K5.a_2 callback, int i, int i2) {
        this.kind = i2;
        this.arg = obj;
        this.enabled = z;
        this.callback = callback;
        this.changed = i;
    }

    public ScanSectionContent(boolean z, K5.a_2 callback, String str, int i) {
        this.kind = 0;
        this.enabled = z;
        this.callback = callback;
        this.arg = str;
        this.changed = i;
    }

    @Override // K5.e_2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        x0.m_2 composer = (x0.m_2) obj;
        ((Integer) obj2).intValue();
        x5.z unit = x5.z.a;
        K5.a_2 callback = this.callback;
        switch (i) {
            case 0:
                int a0 = x0.d_2.a0(this.changed | 1);
                boolean z = this.enabled;
                WalletScreens.showSignInPrompt(z, callback, (String) this.arg, composer, a0);
                return unit;
            case 1:
                int a02 = x0.d_2.a0(this.changed | 1);
                WalletState walletState = (WalletState) this.arg;
                boolean z2 = this.enabled;
                WalletScreens.showPortfolioBalance(walletState, z2, callback, composer, a02);
                return unit;
            default:
                // Any kind other than 0 or 1, such as 2, lands here, and arg must then be a
                // WalletLine.
                int a03 = x0.d_2.a0(this.changed | 1);
                WalletLine walletLine = (WalletLine) this.arg;
                boolean z3 = this.enabled;
                WalletScreens.showCoinRow(walletLine, z3, callback, composer, a03);
                return unit;
        }
    }
}
