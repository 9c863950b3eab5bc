/*
 * Composable bodies that wrap the stored content callback, with kind choosing the layout. Kinds 0
 * and 1 pass the callback to T_2.c together with a back-bar body from SupportScreenContent. Any
 * other kind builds a bar through t0.h_2.b, using the security title and a navigation icon made
 * from a new kind-1 instance over the same callback. Each kind calls R() instead when the low two
 * bits of the flag equal 2 and D() returns true.
 */
package app.onboarding;

import app.state.T_2;
import app.state.Z0_2;

import app.theme.AppTheme;

public final class SupportScreenBody implements K5.e_2 {
    public final int kind;
    public final K5.a_2 content;

    public SupportScreenBody(K5.a_2 action, int i) {
        this.kind = i;
        this.content = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        x5.z unit = x5.z.a;
        switch (i) {
            case 0:
                x0.m_2 composer = (x0.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((x0.q_2) composer).D()) {
                    // Kind 0 pairs the callback with backBarContent.
                    T_2.c(this.content, null, false, null, null, SupportScreenContent.backBarContent, composer, 196608);
                } else {
                    ((x0.q_2) composer).R();
                }
                return unit;
            case 1:
                x0.m_2 fallbackComposer = (x0.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((x0.q_2) fallbackComposer).D()) {
                    // Kind 1 uses backBarFallbackContent, which draws the same "Back" element as
                    // kind 0 under a different key.
                    T_2.c(this.content, null, false, null, null, SupportScreenContent.backBarFallbackContent, fallbackComposer, 196608);
                } else {
                    ((x0.q_2) fallbackComposer).R();
                }
                return unit;
            default:
                x0.m_2 barComposer = (x0.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((x0.q_2) barComposer).D()) {
                    F0.b_2 title = SupportScreenContent.securityContent;
                    // The navigation icon nests a kind-1 instance, so the default kind renders
                    // kind 1's T_2.c call inside its bar under the key -2031156948.
                    F0.b_2 navigationIcon = F0.g_2.b(-2031156948, new SupportScreenBody(this.content, 1), barComposer);
                    float barDefault = Z0_2.a;
                    // The bar colors come from Z0_2.a applied to the theme accent color for this
                    // composer.
                    t0.h_2.b(title, null, navigationIcon, null, 0.0f, null,
                            Z0_2.a(AppTheme.getAccentColor(barComposer), barComposer), barComposer, 390);
                } else {
                    ((x0.q_2) barComposer).R();
                }
                return unit;
        }
    }
}
