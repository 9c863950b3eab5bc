/*
 * Replays MarketScreens.DoubleContent with two captured doubles and an enabled flag each time it
 * is invoked with a Composer.
 */
package app.market2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.screens.MarketScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DoubleLambda implements Function2 {
    public final double first;
    public final boolean enabled;
    public final double second;
    public final int changedFlags;

    public DoubleLambda(double first, boolean enabled, double second, int changedFlags) {
        this.first = first;
        this.enabled = enabled;
        this.second = second;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Number) changed).intValue();
        // The flags are taken from the stored changedFlags with bit 0 set, not from the changed
        // argument.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        MarketScreens.DoubleContent(this.first, this.enabled, this.second, composer2, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
