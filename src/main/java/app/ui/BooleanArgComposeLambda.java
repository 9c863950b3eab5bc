/*
 * Packages a call to one of four composables together with its saved arguments, so it can be run
 * later given only a Composer and an int. Each instance stores one object argument, one boolean
 * and the caller's change flags. invoke picks the composable by variant, casts the stored object
 * to that composable's parameter type, and passes the boolean and recomputed flags along. The int
 * passed to invoke is unboxed, but its value is not used.
 */
package app.ui;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.board.ScreensKt;
import app.trade2.WalletState;
import app.wallet.WalletScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import widgets.Dimension;

public final class BooleanArgComposeLambda implements Function2 {
    // selects which composable this instance calls
    public final int variant;
    /**
     * Cast at invoke time according to variant: Function0 for 0, List for 1, WalletState for 2 and
     * String for any other value. A mismatched type throws ClassCastException at that point, not
     * at construction.
     */
    public final Object first;
    public final boolean flag;
    public final int changed;

    /**
     * Fixes variant 0, so the stored Function0 becomes MaButton's second argument.
     */
    public BooleanArgComposeLambda(boolean z, Function0 function0, int i) {
        this.variant = 0;
        this.flag = z;
        this.first = function0;
        this.changed = i;
    }

    /**
     * The caller supplies the variant as the last argument and the flags just before it.
     */
    public BooleanArgComposeLambda(Object obj, boolean z, int i, int i2) {
        this.variant = i2;
        this.first = obj;
        this.flag = z;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int updatedFlags;
        switch (this.variant) {
            case 0:
                ((Number) obj2).intValue();
                // Bit 1 is ORed into the saved flags before updateChangedFlags, so changed 4
                // becomes 5; the stored field itself is not modified.
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatScreen.MaButton(this.flag, (Function0) this.first, composer, updatedFlags);
                return Unit.INSTANCE;
            case 1:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ScreensKt.Podium((List) this.first, this.flag, composer, updatedFlags);
                return Unit.INSTANCE;
            case 2:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                WalletScreens.showTokenBalances((WalletState) this.first, this.flag, composer, updatedFlags);
                return Unit.INSTANCE;
            // Catches every variant other than 0 to 2, including negative values.
            default:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Dimension.showStatusLabel((String) this.first, this.flag, composer, updatedFlags);
                return Unit.INSTANCE;
        }
    }
}
