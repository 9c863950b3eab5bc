/*
 * Composable helpers. ProvideContentColor hands its content two composition-local values: the long
 * j wrapped in Q0.v_2 through G_2.a, and the text style already in X0_2.a merged with
 * textStyleSpec through that same local. getLocalizedString looks up a string resource through the
 * composition's Android Context. The static resourceLoader is built once per class load.
 */
package app.compose;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.theme2.I_2;

import app.state.G_2;
import app.state.X0_2;

import x0.k0_2;
import x0.l0_2;

public abstract class CompositionHelpers {
    public static final r1.u_2 resourceLoader = new r1.u_2(new r1.t_2());

    /**
     * Each parameter owns a slice of the changed bits in i8: j uses mask 6, textStyleSpec 48 and
     * content 384. When the caller already filled a slice, that slice is taken from i8 as it is.
     */
    public static final void ProvideContentColor(long j, I_2 textStyleSpec, F0.b_2 content, x0.m_2 composer, int i8) {
        x0.q_2 composerImpl2 = (x0.q_2) composer;
        composerImpl2.Z(-716124955);
        int i21;
        // When j's slice is empty, the result of f(j) writes 4 or 2 into it.
        if ((i8 & 6) == 0) {
            i21 = (composerImpl2.f(j) ? 4 : 2) | i8;
        } else {
            i21 = i8;
        }
        if ((i8 & 48) == 0) {
            i21 |= composerImpl2.g(textStyleSpec) ? 32 : 16;
        }
        if ((i8 & 384) == 0) {
            i21 |= composerImpl2.i(content) ? 256 : 128;
        }
        // Nothing changed since the last composition: skip the group.
        if ((i21 & 147) == 146 && composerImpl2.D()) {
            composerImpl2.R();
        } else {
            k0_2[] values = new k0_2[2];
            x0.y_2 localTextStyle = X0_2.a;
            I_2 merged = ((I_2) composerImpl2.l(localTextStyle)).d(textStyleSpec);
            values[0] = G_2.a.a(new Q0.v_2(j));
            values[1] = localTextStyle.a(merged);
            // Shifting right by 3 and masking with 112 moves content's slice from 128/256 down to
            // 16/32, the position of the callee's second parameter; 8 is then ORed in.
            x0.d_2.b(values, content, composerImpl2, i21 >> 3 & 112 | 8);
        }
        l0_2 block = composerImpl2.v();
        if (block != null) {
            // The block gets an l0.b_2 built from the original four arguments, with i8 rather than
            // the computed i21.
            block.d = new l0.b_2(j, textStyleSpec, content, i8);
        }
    }

    /**
     * Returns getString(i) on the Context's Resources, so an unknown id throws
     * Resources.NotFoundException.
     */
    public static final String getLocalizedString(int i, x0.m_2 composer) {
        x0.y_2 local = AndroidCompositionLocals_androidKt.a;
        x0.q_2 composerImpl = (x0.q_2) composer;
        composerImpl.l(local);
        return ((Context) composerImpl.l(AndroidCompositionLocals_androidKt.b)).getResources().getString(i);
    }
}
