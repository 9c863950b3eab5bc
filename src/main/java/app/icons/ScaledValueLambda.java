/*
 * Replays Components.scaledValue with a stored count and scale, passing the composer given to
 * invoke.
 */
package app.icons;

import app.components.Components;

public final class ScaledValueLambda implements K5.e_2 {
    public final int count;
    public final float scale;
    public final int changedFlags;
    public final int defaultFlags;

    public ScaledValueLambda(int count, float scale, int changedFlags, int defaultFlags) {
        this.count = count;
        this.scale = scale;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // Same flag step as the other classes here: OR with 1, then x0.d_2.a0, so a stored 0
        // becomes 1.
        int changedFlags = x0.d_2.a0(this.changedFlags | 1);
        Components.scaledValue(count, scale, (x0.m_2) composer, changedFlags, defaultFlags);
        return x5.z.a;
    }
}
