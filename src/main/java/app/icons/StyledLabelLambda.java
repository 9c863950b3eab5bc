/*
 * Replays ChainIcons.tokenIcon with a stored label, icon size, color, line width, enabled flag and
 * modifier. ChainIcons is used without an import, so it lives in this same package.
 */
package app.icons;

public final class StyledLabelLambda implements K5.e_2 {
    public final String label;
    public final float iconSize;
    public final long color;
    public final float lineWidth;
    public final boolean enabled;
    public final J0.o_2 modifier;
    public final int changedFlags;
    public final int defaultFlags;

    public StyledLabelLambda(String label, float iconSize, long color, float lineWidth, boolean enabled, J0.o_2 modifier, int changedFlags, int defaultFlags) {
        this.label = label;
        this.iconSize = iconSize;
        this.color = color;
        this.lineWidth = lineWidth;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ((Number) changed).intValue();
        // The lowest bit is forced on, so a stored 2 becomes 3 before x0.d_2.a0; defaultFlags is
        // passed through unchanged.
        int changedFlags = x0.d_2.a0(this.changedFlags | 1);
        ChainIcons.tokenIcon(label, iconSize, color, lineWidth, enabled, modifier, (x0.m_2) composer, changedFlags, defaultFlags);
        return x5.z.a;
    }
}
