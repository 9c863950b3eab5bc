/*
 * Replays BorderModifiers.toggle with the stored text, modifier, enabled flag, alpha, duration and
 * action, using the composer supplied to invoke.
 */
package app.icons;

import app.ui.BorderModifiers;

public final class ToggleLambda implements K5.e_2 {
    public final String text;
    public final J0.o_2 modifier;
    public final boolean enabled;
    public final float alpha;
    /**
     * Kept as a long and forwarded exactly as given; no unit conversion happens here.
     */
    public final long duration;
    public final K5.a_2 action;
    public final int changedFlags;
    public final int defaultFlags;

    public ToggleLambda(String text, J0.o_2 modifier, boolean enabled, float alpha, long duration, K5.a_2 action, int changedFlags, int defaultFlags) {
        this.text = text;
        this.modifier = modifier;
        this.enabled = enabled;
        this.alpha = alpha;
        this.duration = duration;
        this.action = action;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // A stored 8 becomes 9 before x0.d_2.a0, so the lowest bit is always set on the flags
        // toggle receives.
        int changedFlags = x0.d_2.a0(this.changedFlags | 1);
        K5.a_2 action = this.action;
        BorderModifiers.toggle(text, modifier, enabled, alpha, duration, action, (x0.m_2) composer, changedFlags, defaultFlags);
        return x5.z.a;
    }
}
