/*
 * Replay lambda for a section header. It captures a label, a value, a modifier, an amount and two
 * changed-flag words. When invoked with a composer, it calls MarketRowsKt.SectionHeader again with
 * those same stored values. The integer argument is unboxed and ignored, so nothing is recomputed
 * between calls.
 */
package app.board;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabeledValueContent implements Function2 {
    public final String label;
    public final String value;
    public final Modifier modifier;
    public final long amount;
    public final int changedFlags;
    public final int changedFlags1;

    public LabeledValueContent(String str, String str2, Modifier modifier, long j, int i, int i2) {
        this.label = str;
        this.value = str2;
        this.modifier = modifier;
        this.amount = j;
        this.changedFlags = i;
        this.changedFlags1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        String str = this.label;
        String str2 = this.value;
        Modifier modifier = this.modifier;
        long j = this.amount;
        int i = this.changedFlags;
        // Only the first flag word is ORed with 1 and passed through updateChangedFlags. The
        // second word goes to SectionHeader unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(i | 1);
        int i2 = this.changedFlags1;
        MarketRowsKt.SectionHeader(str, str2, modifier, j, composer, updateChangedFlags, i2);
        return Unit.INSTANCE;
    }
}
