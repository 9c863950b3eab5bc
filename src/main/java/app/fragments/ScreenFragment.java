/*
 * Passes all six constructor arguments unchanged to y_2. When O0 receives a configuration, it
 * hands that configuration and the public state field to p_2.B.a.
 */
package app.fragments;

import Z.g0_2;
import Z.y_2;

import p1.f_2;
import p1.i_2;
import p1.p_2;
import p1.r_2;

public final class ScreenFragment extends y_2 {
    /**
     * Set from outside after construction; it stays null, the Java default, until assigned, and O0
     * passes whatever it holds at call time.
     */
    public q1.a_2 state;

    public ScreenFragment(d0.i_2 bus, g0_2 drings, boolean flag, String toolbar, f_2 fragmentManager, K5.a_2 onResume) {
        super(bus, drings, flag, toolbar, fragmentManager, onResume);
    }

    @Override
    public final void O0(i_2 semanticsConfig) {
        // the property reference entry is read before the value is set
        R5.i_2 property = r_2.a[22];
        p_2.B.a(semanticsConfig, this.state);
    }
}
