/*
 * Replays BorderModifiers.weightedBar with a stored weight, modifier and alpha.
 */
package app.icons;

import app.ui.BorderModifiers;

public final class WeightedLambda implements K5.e_2 {
    /**
     * Held as a double and forwarded without narrowing to float.
     */
    public final double weight;
    public final J0.o_2 modifier;
    public final float alpha;
    public final int changedFlags;
    public final int defaultFlags;

    public WeightedLambda(double weight, J0.o_2 modifier, float alpha, int changedFlags, int defaultFlags) {
        this.weight = weight;
        this.modifier = modifier;
        this.alpha = alpha;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // OR-ing with 1 sets the lowest bit, so a stored 0 becomes 1 before x0.d_2.a0.
        int changedFlags = x0.d_2.a0(this.changedFlags | 1);
        BorderModifiers.weightedBar(weight, modifier, alpha, (x0.m_2) composer, changedFlags, defaultFlags);
        return x5.z.a;
    }
}
