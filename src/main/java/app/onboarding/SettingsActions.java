/*
 * Three shared composable bodies chosen by kind. Kinds 0 and 2 draw the same "Back" element from
 * l_2.z() through O_2.a, and kind 1 draws the "Security & Support" title text. Each kind calls R()
 * instead when the low two bits of the flag equal 2 and D() returns true. Every branch returns
 * x5.z.a.
 */
package app.onboarding;

import w6.l_2;

public final class SettingsActions implements K5.e_2 {
    /**
     * backBar and backBarFallback draw identical output; separate instances let
     * SupportScreenContent wrap each one under its own distinct key.
     */
    public static final SettingsActions backBar = new SettingsActions(0);
    public static final SettingsActions securitySection = new SettingsActions(1);
    public static final SettingsActions backBarFallback = new SettingsActions(2);
    public final int kind;

    public SettingsActions(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any kind other than 0 or 1 reaches the default branch, so a new instance with kind 5
        // would also draw "Back".
        switch (this.kind) {
            case 0:
                x0.m_2 composer = (x0.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((x0.q_2) composer).D()) {
                    app.state.O_2.a(l_2.z(), "Back", null, 0L, composer, 48, 12);
                } else {
                    ((x0.q_2) composer).R();
                }
                return x5.z.a;
            case 1:
                x0.m_2 sectionComposer = (x0.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((x0.q_2) sectionComposer).D()) {
                    // The text style comes from the h field of the value that l(t0.b1_2.a) returns
                    // on this composer.
                    app.state.X0_2.b("Security & Support", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, ((t0.a1_2) ((x0.q_2) sectionComposer).l(t0.b1_2.a)).h, sectionComposer, 6, 0, 65534);
                } else {
                    ((x0.q_2) sectionComposer).R();
                }
                return x5.z.a;
            default:
                x0.m_2 fallbackComposer = (x0.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((x0.q_2) fallbackComposer).D()) {
                    app.state.O_2.a(l_2.z(), "Back", null, 0L, fallbackComposer, 48, 12);
                } else {
                    ((x0.q_2) fallbackComposer).R();
                }
                return x5.z.a;
        }
    }
}
