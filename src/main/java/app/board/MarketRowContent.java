/*
 * Replay lambda for one market card. It snapshots a row, an expanded flag, an index, a count, an
 * item list, two callbacks and one changed-flags word. When invoked with a composer, it feeds them
 * into MarketRowsKt.MarketCard. The integer argument is unboxed and ignored, and nothing is
 * recomputed, so a changed row needs a new instance.
 */
package app.board;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import fun.beldara.app.core.MarketRow;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MarketRowContent implements Function2 {
    public final MarketRow row;
    public final boolean expanded;
    public final int index;
    public final int count;
    public final List items;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final int changedFlags;

    public MarketRowContent(MarketRow marketRow, boolean z, int i, int i2, List list, Function0 unitAction, Function0 unitAction2, int i3) {
        this.row = marketRow;
        this.expanded = z;
        this.index = i;
        this.count = i2;
        this.items = list;
        this.onClick = unitAction;
        this.onLongClick = unitAction2;
        this.changedFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        MarketRow marketRow = this.row;
        boolean z = this.expanded;
        int i = this.index;
        int i2 = this.count;
        List list = this.items;
        Function0 unitAction = this.onClick;
        Function0 unitAction2 = this.onLongClick;
        int i3 = this.changedFlags;
        // ORing 1 into the saved flags before updateChangedFlags is the only change made. Every
        // other captured value is passed as stored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i3 | 1);
        MarketRowsKt.MarketCard(marketRow, z, i, i2, list, unitAction, unitAction2, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
