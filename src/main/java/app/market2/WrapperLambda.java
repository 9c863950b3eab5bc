/*
 * Replays MarketScreens.Wrapper with a captured UiState each time it is invoked with a Composer.
 */
package app.market2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.screens.MarketScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class WrapperLambda implements Function2 {
    public final int switchCase;
    public final UiState state;
    public final int changedFlags;

    /**
     * The second argument is changedFlags and the third is switchCase.
     */
    public WrapperLambda(UiState uiState, int i, int i2) {
        this.switchCase = i2;
        this.state = uiState;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Cases 0, 1 and default make the identical Wrapper call, so the switchCase value does not
        // change what is rendered.
        switch (this.switchCase) {
            case 0:
                // The flags are the stored changedFlags with bit 0 set, passed through
                // updateChangedFlags. obj2 is not read.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MarketScreens.Wrapper(this.state, (Composer) obj, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MarketScreens.Wrapper(this.state, (Composer) obj, updateChangedFlags2);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                MarketScreens.Wrapper(this.state, (Composer) obj, updateChangedFlags3);
                return Unit.INSTANCE;
        }
    }
}
