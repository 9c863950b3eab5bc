/*
 * Replays a Components.painterImage call with a stored painter, width, height and modifier, using
 * the composer passed to invoke and the stored flag pair.
 */
package app.icons;

import app.components.Components;

public final class PainterLambda implements K5.e_2 {
    public final D1.e_2 painter;
    public final float width;
    public final float height;
    public final J0.o_2 modifier;
    public final int changedFlags;
    public final int defaultFlags;

    public PainterLambda(D1.e_2 painter, float width, float height, J0.o_2 modifier, int changedFlags, int defaultFlags) {
        this.painter = painter;
        this.width = width;
        this.height = height;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // A stored changedFlags of 4 becomes 5 before x0.d_2.a0, while defaultFlags is forwarded
        // as stored.
        int changedFlags = x0.d_2.a0(this.changedFlags | 1);
        J0.o_2 modifier = this.modifier;
        Components.painterImage(painter, width, height, modifier, (x0.m_2) composer, changedFlags, defaultFlags);
        return x5.z.a;
    }
}
