/*
 * Implements a0_2 by forwarding each of its four int-returning methods to the a0_2 held in state.
 * That holder is created once, by x0.d_2.O, from the constructor argument and Q_2.R. Every call
 * reads state.getValue() afresh instead of caching the delegate, so each call uses whatever value
 * state holds at that moment.
 */
package app.compose;

import e0.a0_2;

import x0.Q_2;
import x0.e0_2;

public final class ObservedMeasurePolicy implements a0_2 {
    public final e0_2 state;

    public ObservedMeasurePolicy(a0_2 intrinsicMeasurePolicy) {
        this.state = x0.d_2.O(intrinsicMeasurePolicy, Q_2.R);
    }

    @Override
    public final int a(D1.b_2 density, D1.k_2 layoutDirection2) {
        return ((a0_2) this.state.getValue()).a(density, layoutDirection2);
    }

    @Override
    public final int b(D1.b_2 density) {
        return ((a0_2) this.state.getValue()).b(density);
    }

    @Override
    public final int c(D1.b_2 density, D1.k_2 layoutDirection2) {
        return ((a0_2) this.state.getValue()).c(density, layoutDirection2);
    }

    @Override
    public final int d(D1.b_2 density) {
        return ((a0_2) this.state.getValue()).d(density);
    }
}
