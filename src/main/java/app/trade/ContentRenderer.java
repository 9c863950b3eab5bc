/*
 * Two-argument callback that draws confetti through TradeScreens.showConfetti, using the captured
 * J0.o_2 and flags with the first argument cast to the composer.
 */
package app.trade;

public final class ContentRenderer implements K5.e_2 {
    public final int mode;
    public final J0.o_2 state;
    public final int flags;

    /**
     * Stored by position, so the second argument fills flags and the third fills mode; mode 0 and
     * every other value make the same call.
     */
    public ContentRenderer(J0.o_2 modifier, int amount, int settings) {
        this.mode = settings;
        this.state = modifier;
        this.flags = amount;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        int n3 = this.mode;
        x0.m_2 composer = (x0.m_2) o;
        switch (n3) {
            default: {
                int n5 = x0.d_2.a0(this.flags | 1);
                TradeScreens.showConfetti(this.state, composer, n5);
                return x5.z.a;
            }
            case 0: {
                int n6 = x0.d_2.a0(this.flags | 1);
                TradeScreens.showConfetti(this.state, composer, n6);
                return x5.z.a;
            }
        }
    }
}
