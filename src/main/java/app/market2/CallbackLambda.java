/*
 * Replays a MarketScreens.CallbackContent call with the captured callback and item list each time
 * it is invoked with a Composer.
 */
package app.market2;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.screens.MarketScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CallbackLambda implements Function2 {
    public final int switchCase;
    public final Function1 callback;
    public final List items;
    public final int changedFlags;

    /**
     * The constructor takes switchCase last, after changedFlags, which is a different order from
     * the field declarations.
     */
    public CallbackLambda(Function1 callback, List items, int changedFlags, int switchCase) {
        this.switchCase = switchCase;
        this.callback = callback;
        this.items = items;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Every switchCase value, including any outside 0 and 1, reaches the same CallbackContent
        // call with the same arguments. The value chosen at construction does not change what
        // invoke does.
        switch (this.switchCase) {
            case 0:
                // The forwarded flags are the stored changedFlags with bit 0 set, then passed
                // through updateChangedFlags. The changed argument of invoke is not consulted.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MarketScreens.CallbackContent(this.callback, this.items, (Composer) composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MarketScreens.CallbackContent(this.callback, this.items, (Composer) composer, updateChangedFlags2);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MarketScreens.CallbackContent(this.callback, this.items, (Composer) composer, updateChangedFlags3);
                return Unit.INSTANCE;
        }
    }
}
