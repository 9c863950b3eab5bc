/*
 * Replays one of two composables with a title, subtitle and click callback. Variant 0 renders
 * ChatScreen.UserProfileHeader, and any other value renders GameScreensKt.NameInput. Both receive
 * the same three values plus a changed value built from flags.
 */
package app.ui;

import app.autolaunch.GameScreensKt;

public final class TextLambda implements K5.e_2 {
    public final int variant;
    public final String title;
    public final String subtitle;
    public final K5.c_2 onClick;
    public final int flags;

    public TextLambda(String title, String subtitle, K5.c_2 onClick, int flags, int variant) {
        this.variant = variant;
        this.title = title;
        this.subtitle = subtitle;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                // flags gets its low bit set before x0.d_2.a0. p2 is unboxed, so it must be an
                // Integer.
                int changed = x0.d_2.a0(this.flags | 1);
                ChatScreen.UserProfileHeader(this.title, this.subtitle, this.onClick, composer, changed);
                return x5.z.a;
            }
            default: {
                x0.m_2 composer = (x0.m_2) p1;
                int integer = ((Integer) p2).intValue();
                int changed = x0.d_2.a0(this.flags | 1);
                GameScreensKt.NameInput(this.title, this.subtitle, this.onClick, composer, changed);
                return x5.z.a;
            }
        }
    }
}
