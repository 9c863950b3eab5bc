/*
 * Holds the arguments for one of two composable calls. The first constructor sets variant 0 and
 * draws a sync indicator for a ChainType; the second sets variant 1 and draws a gradient bottom
 * bar with a modifier. invoke casts the shared payload field back according to variant.
 */
package app.ui;

import app.icons.BottomBarKt;
import app.trade2.ChainType;

public final class IndexedLambda implements K5.e_2 {
    public final int variant;
    public final int index;
    public final Object payload;
    public final int flags;

    /**
     * variant is fixed here, so payload is a ChainType whenever invoke takes case 0.
     */
    public IndexedLambda(int index, ChainType payload, int flags) {
        this.variant = 0;
        this.index = index;
        this.payload = payload;
        this.flags = flags;
    }

    public IndexedLambda(J0.o_2 payload, int index, int flags) {
        this.variant = 1;
        this.payload = payload;
        this.index = index;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                // The stored flags get their low bit set before going through x0.d_2.a0. p2 is
                // unboxed, so it must be an Integer.
                int changed = x0.d_2.a0(this.flags | 1);
                ChatScreen.syncIndicator(this.index, (ChainType) this.payload, composer, changed);
                return x5.z.a;
            }
            default: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                int changed = x0.d_2.a0(this.flags | 1);
                J0.o_2 modifier = (J0.o_2) this.payload;
                // The argument order differs from the other branch: index, changed value,
                // modifier, then composer.
                BottomBarKt.drawGradientBar(this.index, changed, modifier, composer);
                return x5.z.a;
            }
        }
    }
}
