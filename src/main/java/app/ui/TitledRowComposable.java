/*
 * Holds every argument of a titled-row composable plus the caller's change flags. On invoke it
 * calls Dimension.showTitledRow with them and the given Composer, unboxing the int argument
 * without using it.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import widgets.Dimension;

public final class TitledRowComposable implements Function2 {
    public final String title;
    public final String label;
    public final long timeMillis;
    public final String detail;
    public final Function0 onClick;
    public final int changed;

    public TitledRowComposable(String str, String str2, long j, String str3, Function0 function0, int i) {
        this.title = str;
        this.label = str2;
        this.timeMillis = j;
        this.detail = str3;
        this.onClick = function0;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Bit 1 is ORed in before updateChangedFlags, so changed 2 becomes 3; the stored field is
        // not changed.
        int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Dimension.showTitledRow(this.title, this.label, this.timeMillis, this.detail, this.onClick, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
