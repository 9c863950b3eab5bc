/*
 * Replays ChatScreen.HolderList with a stored coin state, change and dismiss callbacks, and two
 * flag words. It uses the Compose Composer and updateChangedFlags directly, unlike the short-named
 * helpers in the sibling lambdas.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.trade2.CoinState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenLambda implements Function2 {
    public final int variant;
    public final CoinState state;
    public final Function1 onChange;
    public final Function0 onDismiss;
    public final int flags;
    public final int extraFlags;

    public ScreenLambda(CoinState state, Function1 onChange, Function0 onDismiss, int flags, int extraFlags, int variant) {
        this.variant = variant;
        this.state = state;
        this.onChange = onChange;
        this.onDismiss = onDismiss;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        // p2 is unboxed, so it must be an Integer.
        int integer = ((Integer) p2);
        // The low bit of flags is always set before updateChangedFlags derives the changed value.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // extraFlags is forwarded as it is; only flags goes through updateChangedFlags.
        ChatScreen.HolderList(this.state, this.onChange, this.onDismiss, composer, changed, this.extraFlags);
        return Unit.INSTANCE;
    }
}
