/*
 * Replays one of two calls, chosen by which constructor built the object. The first constructor
 * sets kind 0, and invoke then calls Components.pillButton; the second sets kind 1, and invoke
 * calls GameScreensKt.InputField. Both cases share the fields extra and content, whose runtime
 * types depend on kind, so invoke casts them back. Because kind is final and set only by the
 * constructors, those casts match what was stored.
 */
package app.icons;

import app.autolaunch.GameScreensKt;
import app.components.Components;

public final class KindedCallLambda implements K5.e_2 {
    /// 0 restarts Components.pillButton, 1 restarts GameScreensKt.InputField.
    public final int kind;
    public final String text;
    public final boolean enabled;
    /**
     * Holds the icon (a K5.e_2) for kind 0 and the placeholder String for kind 1.
     */
    public final Object extra;
    public final J0.o_2 modifier;
    /**
     * Holds onTap (K5.a_2) for kind 0 and onValueChange (K5.c_2) for kind 1; both constructors
     * assign these without a cast, so each must be an x5.e_2 subtype.
     */
    public final x5.e_2 content;
    public final int changedFlags;
    public final int defaultFlags;

    public KindedCallLambda(String text, boolean enabled, J0.o_2 modifier, K5.e_2 icon, K5.a_2 onTap, int changedFlags, int defaultFlags) {
        this.kind = 0;
        this.text = text;
        this.enabled = enabled;
        this.modifier = modifier;
        this.extra = icon;
        this.content = onTap;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * The argument order differs from the field layout: placeholder goes into extra and
     * onValueChange into content.
     */
    public KindedCallLambda(String text, String placeholder, J0.o_2 modifier, boolean enabled, K5.c_2 onValueChange, int changedFlags, int defaultFlags) {
        this.kind = 1;
        this.text = text;
        this.enabled = enabled;
        this.modifier = modifier;
        this.extra = placeholder;
        this.content = onValueChange;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                ((Number) changed).intValue();
                int changedFlags = x0.d_2.a0(this.changedFlags | 1);
                K5.a_2 onTap = (K5.a_2) content;
                Components.pillButton(text, enabled, modifier, (K5.e_2) extra, onTap, (x0.m_2) composer, changedFlags, defaultFlags);
                return x5.z.a;
            }
            // Any kind other than 0 takes this branch, and only the second constructor produces
            // such a kind.
            default: {
                ((Number) changed).intValue();
                int changedFlags = x0.d_2.a0(this.changedFlags | 1);
                String placeholder = (String) extra;
                K5.c_2 onValueChange = (K5.c_2) content;
                GameScreensKt.InputField(text, placeholder, modifier, enabled, onValueChange, (x0.m_2) composer, changedFlags, defaultFlags);
                return x5.z.a;
            }
        }
    }
}
