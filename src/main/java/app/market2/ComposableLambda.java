/*
 * Replays MarketScreens.Styled with a captured text, ShapeSpec and Lock each time it is invoked
 * with a Composer.
 */
package app.market2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.screens.MarketScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableLambda implements Function2 {
    public final int switchCase;
    public final String text;
    public final ShapeSpec shape;
    public final Lock colors;
    public final int changedFlags;

    /**
     * The last argument becomes switchCase. The colors argument is a Lock and is passed on as the
     * colors parameter of Styled.
     */
    public ComposableLambda(String text, ShapeSpec shape, Lock colors, int changedFlags, int i) {
        this.switchCase = i;
        this.text = text;
        this.shape = shape;
        this.colors = colors;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches make the same Styled call, so any switchCase value gives the same result.
        switch (this.switchCase) {
            case 0:
                // obj is cast to Composer and obj2 is not read. The flags come from changedFlags
                // with bit 0 set, passed through updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ShapeSpec shape = this.shape;
                Lock colors = this.colors;
                String payload = this.text;
                MarketScreens.Styled(payload, shape, colors, (Composer) obj, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                ShapeSpec shape2 = this.shape;
                Lock colors2 = this.colors;
                String payload2 = this.text;
                MarketScreens.Styled(payload2, shape2, colors2, (Composer) obj, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
