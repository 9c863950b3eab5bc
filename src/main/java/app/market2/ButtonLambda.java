/*
 * Captures the arguments of one MarketScreens.PurchaseButton call, so that invoke can replay it
 * later with the same item, width, modifier and content under whatever Composer it is given.
 */
package app.market2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.screens.MarketScreens;
import app.ui.core.ViewModifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ButtonLambda implements Function2 {
    public final Frame item;
    public final float width;
    public final ViewModifier modifier;
    public final Function2 content;
    public final int changedFlags;
    public final int groupFlags;

    public ButtonLambda(Frame item, float width, ViewModifier modifier, Function2 content, int changedFlags, int groupFlags) {
        this.item = item;
        this.width = width;
        this.modifier = modifier;
        this.content = content;
        this.changedFlags = changedFlags;
        this.groupFlags = groupFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Number) changed).intValue();
        // The flags passed on come from the stored changedFlags, not from the changed argument.
        // Bit 0 is set before updateChangedFlags, and groupFlags is passed through as it is.
        MarketScreens.PurchaseButton(this.item, this.width, this.modifier, this.content, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.groupFlags);
        return Unit.INSTANCE;
    }
}
