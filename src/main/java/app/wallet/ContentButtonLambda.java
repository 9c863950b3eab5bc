package app.wallet;

import app.theme.NeonTheme;

/**
 * Draws one element painted with NeonTheme's dragHandle colour. It captures no state, so a single
 * shared instance serves every use.
 */
public final class ContentButtonLambda implements K5.e_2 {
    public static final ContentButtonLambda instance = new ContentButtonLambda();

    @Override // K5.e_2
    public final Object invoke(Object obj, Object obj2) {
        x0.m_2 composer = (x0.m_2) obj;
        x0.q_2 composerImpl;
        // Drawing is skipped, and R() is called instead, only when the low two bits of the second
        // argument equal 2 (for example 6) and the D() check passes. Any other value, such as 0 or
        // 3, draws.
        if ((((Number) obj2).intValue() & 3) != 2 || !(composerImpl = (x0.q_2) composer).D()) {
            e0.p_2.a(androidx.compose.foundation.a_2.b(a.a_2.B(androidx.compose.foundation.layout.c_2.f(androidx.compose.foundation.layout.c_2.n(androidx.compose.foundation.layout.a_2.n(J0.l_2.M, 0.0f, 10, 0.0f, 0.0f, 13), 40), 5), k0.e_2.a), NeonTheme.getColors().dragHandle, Q0.q_2.a_3), composer, 0);
        } else {
            composerImpl.R();
        }
        return x5.z.a;
    }
}
