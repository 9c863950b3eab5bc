/*
 * Holds every argument of one Components.borderedButton call so that the call can be replayed
 * later. invoke takes a composer and a second argument, then passes the stored values on
 * unchanged. The one exception is the changed flags, which get their lowest bit set and go through
 * x0.d_2.a0 first.
 */
package app.icons;

import app.components.Components;

public final class BorderedLambda implements K5.e_2 {
    public final String text;
    public final J0.o_2 modifier;
    public final long color;
    public final boolean enabled;
    public final float startWidth;
    public final float endWidth;
    public final float cornerRadius;
    public final boolean selected;
    public final K5.a_2 shape;
    /**
     * changedFlags and defaultFlags are the last two arguments of the replayed call; only
     * changedFlags is altered before use.
     */
    public final int changedFlags;
    public final int defaultFlags;

    public BorderedLambda(String text, J0.o_2 modifier, long color, boolean enabled, float startWidth, float endWidth, float cornerRadius, boolean selected, K5.a_2 shape, int changedFlags, int defaultFlags) {
        this.text = text;
        this.modifier = modifier;
        this.color = color;
        this.enabled = enabled;
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.cornerRadius = cornerRadius;
        this.selected = selected;
        this.shape = shape;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // OR-ing in 1 sets the lowest bit whatever was stored, so a stored 6 becomes 7 before
        // x0.d_2.a0 sees it.
        int changedFlags = x0.d_2.a0(this.changedFlags | 1);
        K5.a_2 shape = this.shape;
        // The composer argument must be an x0.m_2 or the cast throws ClassCastException; the other
        // arguments keep the order the constructor received them in.
        Components.borderedButton(text, modifier, color, enabled, startWidth, endWidth, cornerRadius, selected, shape, (x0.m_2) composer, changedFlags, defaultFlags);
        // x5.z.a is returned on every call, so the caller gets no value back from the replayed
        // component.
        return x5.z.a;
    }
}
