/*
 * Two-argument callback with two shared instances. Kind 0 draws confetti through
 * TradeScreens.showConfetti, and any other kind returns a new e0.B_2 of four zeros.
 */
package app.trade;

public final class ComposableLambdaContent implements K5.e_2 {
    public static final ComposableLambdaContent contentLambda = new ComposableLambdaContent(0);
    public static final ComposableLambdaContent paddingLambda = new ComposableLambdaContent(1);
    public final int kind;

    public ComposableLambdaContent(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.kind) {
            case 0: {
                x0.m_2 composer = (x0.m_2) object;
                x0.q_2 composerImpl;
                // Skip when the composer reports nothing changed
                if ((((Number) object2).intValue() & 3) == 2 && (composerImpl = (x0.q_2) composer).D()) {
                    composerImpl.R();
                } else {
                    TradeScreens.showConfetti(androidx.compose.foundation.layout.c_2.c, composer, 6);
                }
                return x5.z.a;
            }
            default: {
                x0.q_2 composerImpl = (x0.q_2) object;
                // X and q(false) are called on either side of creating the B_2, in that order, and
                // the B_2 is returned instead of a unit value.
                composerImpl.X(-1866737751);
                e0.B_2 object3 = new e0.B_2(0, 0, 0, 0);
                composerImpl.q(false);
                return object3;
            }
        }
    }
}
