/*
 * Two-argument composable body whose kind picks what it draws into the composer passed as the
 * first argument. Kind 0 shows an ItemHolder's title. Any other kind shows a clickable "Clear"
 * label, but only while a list read from a W_2 value is non-empty. Both kinds skip drawing and
 * call R() when the low two bits of the int flag equal 2 and D() returns true. They always return
 * x5.z.a.
 */
package app.onboarding;

import java.util.List;

import app.board.MarketRowsKt;

import app.theme.NeonTheme;

public final class ClearHistoryContent implements K5.e_2 {
    public final int kind;
    public final Object item;

    public ClearHistoryContent(int i, Object obj) {
        this.kind = i;
        this.item = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is the int flag that decides the skip; for example 6 gives 6 & 3 =
        // 2, so D() decides, while 1 gives 1, so drawing always happens.
        int intValue = ((Number) obj2).intValue();
        x5.z unit = x5.z.a;
        Object obj3 = this.item;
        switch (this.kind) {
            case 0:
                // Kind 0 requires item to be an ItemHolder; any other type throws
                // ClassCastException at the title read below.
                x0.m_2 titleComposer = (x0.m_2) obj;
                if ((intValue & 3) != 2 || !((x0.q_2) titleComposer).D()) {
                    app.state.X0_2.b(((ItemHolder) obj3).title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, ((t0.a1_2) ((x0.q_2) titleComposer).l(t0.b1_2.a)).h, titleComposer, 0, 0, 65534);
                    break;
                }
                ((x0.q_2) titleComposer).R();
                break;
            default:
                x0.m_2 clearComposer = (x0.m_2) obj;
                if ((intValue & 3) != 2 || !((x0.q_2) clearComposer).D()) {
                    // reading the field makes sure MarketRowsKt is initialised
                    List list = MarketRowsKt.podiumColors;
                    // For any non-zero kind, item must be a W_2 whose value is a List; an empty
                    // list draws nothing and R() is not called either.
                    if (!((List) ((x0.W_2) obj3).getValue()).isEmpty()) {
                        J0.l_2 companion = J0.l_2.M;
                        x0.q_2 composerImpl = (x0.q_2) clearComposer;
                        composerImpl.X(808293295);
                        // M() returns a stored object; only when it equals x0.l_2.a is a new
                        // g_2(12) created and passed to h0, otherwise the returned object is used
                        // as the click handler.
                        Object remembered = composerImpl.M();
                        if (remembered == x0.l_2.a) {
                            remembered = new com.gartatra.sdk.android.core.g_2(12);
                            composerImpl.h0(remembered);
                        }
                        K5.a_2 onClick = (K5.a_2) remembered;
                        // Closes the span opened by X(808293295) just above, so the two calls must
                        // stay paired around the handler lookup.
                        composerImpl.q(false);
                        // The label's modifier wraps the companion with onClick through f0, then
                        // through j with 8, and its style is built from 13.5 and the theme accent
                        // color.
                        app.state.X0_2.b("Clear", androidx.compose.foundation.layout.a_2.j(R2.r_2.f0(3, companion, onClick, false), 8),
                                0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                R2.r_2.Y(O3.a_2.A(13.5), w1.z.S, NeonTheme.getColors().accent, 0L, 8), composerImpl, 6, 0, 65532);
                        break;
                    }
                    break;
                }
                ((x0.q_2) clearComposer).R();
                break;
        }
        return unit;
    }
}
