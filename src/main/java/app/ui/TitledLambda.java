/*
 * Replays a titled, clickable composable chosen by variant. Variant 0 renders
 * ChatScreen.socialLink, variant 1 renders ChatScreen.ActionRow, and any other value renders
 * Dimension.TitledButton. Every branch passes title, label and onClick in that order, followed by
 * the composer and a changed value built from flags.
 */
package app.ui;

import app.ui.theme.Dimension;

public final class TitledLambda implements K5.e_2 {
    public final int variant;
    public final String title;
    public final String label;
    public final K5.a_2 onClick;
    public final int flags;

    /**
     * variant is not checked, so every value other than 0 and 1 falls through to TitledButton.
     */
    public TitledLambda(String title, String label, K5.a_2 onClick, int flags, int variant) {
        this.variant = variant;
        this.title = title;
        this.label = label;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                // The low bit of flags is set before x0.d_2.a0 derives changed; the same step
                // repeats in each branch.
                int changed = x0.d_2.a0(this.flags | 1);
                ChatScreen.socialLink(this.title, this.label, this.onClick, composer, changed);
                return x5.z.a;
            }
            case 1: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                int changed = x0.d_2.a0(this.flags | 1);
                ChatScreen.ActionRow(this.title, this.label, this.onClick, composer, changed);
                return x5.z.a;
            }
            default: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                int changed = x0.d_2.a0(this.flags | 1);
                Dimension.TitledButton(this.title, this.label, this.onClick, composer, changed);
                return x5.z.a;
            }
        }
    }
}
