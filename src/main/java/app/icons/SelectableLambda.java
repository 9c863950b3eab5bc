/*
 * Replays one of two tile calls, picked by the constructor. kind 0 calls Components.selectableTile
 * with a modifier, and kind 1 calls WalletScreens.showSelectableTile with an extra string. The
 * field extra holds that modifier or that string, and shape holds the leading callback or the tap
 * callback. invoke therefore casts extra according to kind.
 */
package app.icons;

import app.components.Components;
import app.wallet.WalletScreens;

public final class SelectableLambda implements K5.e_2 {
    /// 0 restarts Components.selectableTile, 1 restarts WalletScreens.showSelectableTile.
    public final int kind;
    public final String text;
    public final boolean enabled;
    /**
     * Typed Object because it holds a J0.o_2 modifier for kind 0 but a String for kind 1.
     */
    public final Object extra;
    /**
     * Holds the leading callback for kind 0 and onTap for kind 1; both are K5.a_2, so invoke needs
     * no cast for it.
     */
    public final K5.a_2 shape;
    public final int changedFlags;
    public final int defaultFlags;

    public SelectableLambda(String text, boolean enabled, J0.o_2 modifier, K5.a_2 leading, int changedFlags, int defaultFlags) {
        kind = 0;
        this.text = text;
        this.enabled = enabled;
        this.extra = modifier;
        this.shape = leading;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * label is stored in text and the second string in extra, so invoke must read them back from
     * those fields.
     */
    public SelectableLambda(String label, String extra, boolean enabled, K5.a_2 onTap, int changedFlags, int defaultFlags) {
        kind = 1;
        text = label;
        this.extra = extra;
        this.enabled = enabled;
        this.shape = onTap;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                ((Number) changed).intValue();
                int changedFlags = x0.d_2.a0(this.changedFlags | 1);
                K5.a_2 leading = shape;
                Components.selectableTile(text, enabled, (J0.o_2) extra, leading, (x0.m_2) composer, changedFlags, defaultFlags);
                return x5.z.a;
            }
            // Reached only for kind 1; casting extra to String relies on the second constructor
            // having stored one.
            default: {
                ((Number) changed).intValue();
                int changedFlags = x0.d_2.a0(this.changedFlags | 1);
                String label = text;
                String extra = (String) this.extra;
                K5.a_2 onTap = shape;
                WalletScreens.showSelectableTile(label, extra, enabled, onTap, (x0.m_2) composer, changedFlags, defaultFlags);
                return x5.z.a;
            }
        }
    }
}
