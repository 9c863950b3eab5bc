package app.ui;

import app.trade2.CoinState;

/**
 * Forwards the captured state, callbacks and extraFlags, with the composer from p1, to
 * ChatScreen.HolderList.
 */
public final class ScreenLambda implements K5.e_2 {
    public final int variant;
    public final CoinState state;
    public final K5.c_2 onChange;
    public final K5.a_2 onDismiss;
    public final int flags;
    public final int extraFlags;

    public ScreenLambda(CoinState state, K5.c_2 onChange, K5.a_2 onDismiss, int flags, int extraFlags, int variant) {
        this.variant = variant;
        this.state = state;
        this.onChange = onChange;
        this.onDismiss = onDismiss;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        x0.m_2 composer = (x0.m_2) p1;
        int integer = ((Integer) p2);
        // The low bit of flags is always set before x0.d_2.a0 derives the changed value.
        int changed = x0.d_2.a0(this.flags | 1);
        ChatScreen.HolderList(this.state, this.onChange, this.onDismiss, composer, changed, this.extraFlags);
        return x5.z.a;
    }
}
