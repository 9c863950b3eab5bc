/*
 * Replays MarketScreens.ListContent with a captured item list, callback and style map each time it
 * is invoked with a Composer.
 */
package app.market2;

import java.util.ArrayList;
import java.util.Map;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.screens.MarketScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListContentLambda implements Function2 {
    public final int switchCase;
    public final ArrayList items;
    public final Function1 callback;
    public final Map styles;
    public final int changedFlags;

    /**
     * The last argument becomes switchCase. items is typed as ArrayList rather than List, and is
     * passed on as given.
     */
    public ListContentLambda(ArrayList items, Function1 callback, Map styles, int changedFlags, int i) {
        this.switchCase = i;
        this.items = items;
        this.callback = callback;
        this.styles = styles;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches make the same ListContent call with the same arguments, so the switchCase
        // value does not change the outcome.
        switch (this.switchCase) {
            case 0:
                // The flags are the stored changedFlags with bit 0 set, passed through
                // updateChangedFlags. obj2 is not read.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MarketScreens.ListContent(this.items, this.callback, this.styles, (Composer) obj, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MarketScreens.ListContent(this.items, this.callback, this.styles, (Composer) obj, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
