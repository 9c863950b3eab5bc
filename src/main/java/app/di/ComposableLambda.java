/*
 * Function2 that stands for several composable calls. switchIndex picks the composable, captured
 * is its single argument, and bits holds its changed flags. When invoked with a Composer and an
 * Integer, each branch computes updateChangedFlags(bits | 1), calls the chosen composable with
 * captured, the composer and those flags, and returns Unit.
 */
package app.di;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

import app.market2.LiveInfo;
import app.theme.AppTheme;
import app.trade2.TickerItem;
import app.ui.common.ComposeHelpers;
import app.ui.market.TrendingScreens;

import fn.ClickHandler;
import fn.FillCallback;
import fn.SuspendAction;

import fun.beldara.app.MainActivity;
import fun.beldara.app.core.MarketRow;

import layout.Dimension;

import modifiers.BorderModifiers;

public final class ComposableLambda implements Function2<Object, Object, Object> {

    /**
     * 0 calls MainActivity.LockScreen, 1 to 5 call CreatedAgeLabel, HolderItem, Render,
     * ThemeContent and FillContent in that order, and any other value goes to LiveInfoPanel.
     */
    public final int switchIndex;

    /**
     * Its runtime type must match the cast in the chosen branch, or invoke throws
     * ClassCastException; for example, index 1 needs a MarketRow.
     */
    public final Object captured;

    public final int bits;

    public ComposableLambda(Object captured, int bits, int switchIndex) {
        this.switchIndex = switchIndex;
        this.captured = captured;
        this.bits = bits;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        Object captured = this.captured;
        int bits = this.bits;
        int index = this.switchIndex;
        Composer composer = (Composer) first;
        // A null second argument would throw NullPointerException when a branch unboxes it.
        Integer changed = (Integer) second;

        switch (index) {
            case 0: {
                changed.intValue();
                // ORing in 1 sets the lowest flag bit; for example, bits = 6 becomes 7 before
                // updateChangedFlags processes it.
                int flags = RecomposeScopeImplKt.updateChangedFlags(bits | 1);
                MutableStateFlow flow = MainActivity.pendingCoin;
                ((MainActivity) captured).LockScreen(composer, flags);
                return unit;
            }
            case 1: {
                changed.intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(bits | 1);
                TrendingScreens.CreatedAgeLabel((MarketRow) captured, composer, flags);
                return unit;
            }
            case 2: {
                changed.intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(bits | 1);
                ComposeHelpers.HolderItem((TickerItem) captured, composer, flags);
                return unit;
            }
            case 3: {
                changed.intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(bits | 1);
                BorderModifiers.Render((ClickHandler) captured, composer, flags);
                return unit;
            }
            case 4: {
                changed.intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(bits | 1);
                // Index 4 captures a Function2 content lambda and passes it to the AppTheme
                // singleton's ThemeContent.
                AppTheme.INSTANCE.ThemeContent((Function2) captured, composer, flags);
                return unit;
            }
            case 5: {
                changed.intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(bits | 1);
                Dimension.FillContent((FillCallback) captured, composer, flags);
                return unit;
            }            default: {
                changed.intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(bits | 1);
                Dimension.LiveInfoPanel((LiveInfo) captured, composer, flags);
                return unit;
            }
        }
    }
}
