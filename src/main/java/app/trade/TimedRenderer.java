/*
 * Two-argument callback that draws the step indicator by passing config, timeout, reset, the
 * composer from its first argument and a0(flags | 1) to TradeScreens.showStepIndicator.
 */
package app.trade;

import app.trade2.BuildInfo;

public final class TimedRenderer implements K5.e_2 {
    public final BuildInfo config;
    public final long timeout;
    public final boolean reset;
    public final int flags;

    public TimedRenderer(BuildInfo config, long timeout, boolean reset, int flags) {
        this.config = config;
        this.timeout = timeout;
        this.reset = reset;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        x0.m_2 composer = (x0.m_2) o;
        int n3 = x0.d_2.a0(this.flags | 1);
        TradeScreens.showStepIndicator(this.config, this.timeout, this.reset, composer, n3);
        return x5.z.a;
    }
}
