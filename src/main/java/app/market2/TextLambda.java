/*
 * Replays one of two text composables with a captured text and label each time it is invoked with
 * a Composer.
 */
package app.market2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.autolaunch.GameScreensKt;
import app.screens.MarketScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TextLambda implements Function2 {
    public final int switchCase;
    public final String text;
    public final String label;
    public final int changedFlags;

    /**
     * The first int is changedFlags and the second is switchCase, the reverse of the order in the
     * field list.
     */
    public TextLambda(int i, int i2, String str, String str2) {
        this.switchCase = i2;
        this.text = str;
        this.label = str2;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // switchCase 0 renders MarketScreens.Text, and any other value renders
        // GameScreensKt.StatItem, with the same text, label and flags.
        switch (this.switchCase) {
            case 0:
                // The flags are the stored changedFlags with bit 0 set, not read from obj2.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MarketScreens.Text(this.text, this.label, (Composer) obj, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                GameScreensKt.StatItem(this.text, this.label, (Composer) obj, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
