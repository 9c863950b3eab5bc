/*
 * Packages a call to one of thirteen composables with three saved arguments, so it can be run
 * later given only a Composer and an int. invoke selects the composable by variant, casts first,
 * second and third to that composable's parameter types, and passes recomputed change flags. The
 * int argument is unboxed but unused. Both constructors fill the same three fields; the
 * String-first one stores its String in second, which variants 2, 4 and 8 pass as the leading
 * argument.
 */
package app.ui;

import fun.beldara.app.core.MarketRow;

import java.util.List;

import actions.Executors2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.autolaunch.GameCoin;
import app.autolaunch.GameScreensKt;
import app.board.CallerScreens;
import app.board.CallerViewModel;
import app.icons.BottomBarKt;
import app.trade2.CoinState;
import app.trade2.ExploreState;
import app.trade2.WalletState;
import app.ui.common.ComposeHelpers;
import app.ui.market.CoinTabs;
import app.ui.market.TrendingScreens;
import app.wallet.WalletScreens;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import widgets.Dimension;

public final class ScreenComposeLambda implements Function2 {
    // selects which composable this instance calls
    public final int variant;
    /**
     * Type by variant: CoinState for 0; List for 1; Function0 for 2, 9 and the default;
     * ExploreState for 3; Function1 for 4 and 10; MarketRow for 5 to 7; Modifier for 8;
     * WalletState for 11.
     */
    public final Object first;
    /**
     * Type by variant: String for 0, 1, 2, 4, 6 and 8; Function1 for 3 and 9; List for 5;
     * Function0 for 7, 10 and 11; GameCoin for the default.
     */
    public final Object second;
    /**
     * Type by variant: String for 0; Function1 for 1, 3, 7, 8 and the default; Function0 for 2, 5,
     * 6 and 10; Function2 for 4 and 11; CallerViewModel for 9.
     */
    public final Object third;
    public final int changed;

    /**
     * The last argument is the variant and the one before it the flags; the three objects are
     * stored in the order given.
     */
    public ScreenComposeLambda(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.variant = i2;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.changed = i;
    }

    /**
     * Java picks this overload when the first argument is statically a String and the third a
     * Function. It swaps them into second and first, so the String ends up where variants 2, 4 and
     * 8 read their leading argument.
     */
    public ScreenComposeLambda(String str, Object obj, Function function, int i, int i2) {
        this.variant = i2;
        this.second = str;
        this.first = obj;
        this.third = function;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int updatedFlags;
        switch (this.variant) {
            case 0:
                ((Number) obj2).intValue();
                // Every branch ORs bit 1 into the saved flags before updateChangedFlags, so
                // changed 2 becomes 3; the field itself keeps its value.
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatScreen.PositionCard((CoinState) this.first, (String) this.second, (String) this.third, composer, updatedFlags);
                return Unit.INSTANCE;
            case 1:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatScreen.SelectableInfoRows((List) this.first, (String) this.second, (Function1) this.third, composer, updatedFlags);
                return Unit.INSTANCE;
            case 2:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Passes second before first, so the String from the String-first constructor
                // lands in the leading parameter.
                Dimension.showDualActions((String) this.second, (Function0) this.first, (Function0) this.third, composer, updatedFlags);
                return Unit.INSTANCE;
            case 3:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TrendingScreens.TrendingPanel((ExploreState) this.first, (Function1) this.second, (Function1) this.third, composer, updatedFlags);
                return Unit.INSTANCE;
            case 4:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // Same swapped order as variant 2: the String in second leads and the Function1 in
                // first follows.
                CoinTabs.SortTab((String) this.second, (Function1) this.first, (Function2) this.third, composer, updatedFlags);
                return Unit.INSTANCE;
            case 5:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposeHelpers.TrendingRow((MarketRow) this.first, (List) this.second, (Function0) this.third, composer, updatedFlags);
                return Unit.INSTANCE;
            case 6:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposeHelpers.MarketCapRow((MarketRow) this.first, (String) this.second, (Function0) this.third, composer, updatedFlags);
                return Unit.INSTANCE;
            case 7:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposeHelpers.KingOfTheHillCard((MarketRow) this.first, (Function0) this.second, (Function1) this.third, composer, updatedFlags);
                return Unit.INSTANCE;
            case 8:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function1 clickHandler = (Function1) this.third;
                // The String in second leads here too, followed by the Modifier from first.
                BottomBarKt.BottomTabBar((String) this.second, (Modifier) this.first, clickHandler, composer, updatedFlags);
                return Unit.INSTANCE;
            case 9:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CallerScreens.CallerProfileScreen((Function0) this.first, (Function1) this.second, (CallerViewModel) this.third, composer, updatedFlags);
                return Unit.INSTANCE;
            case 10:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Executors2.showActionPair((Function1) this.first, (Function0) this.second, (Function0) this.third, composer, updatedFlags);
                return Unit.INSTANCE;
            case 11:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                WalletScreens.showSwapForm((WalletState) this.first, (Function0) this.second, (Function2) this.third, composer, updatedFlags);
                return Unit.INSTANCE;
            // Covers variant 12 and any other value not matched above, calling PlayScreen with the
            // fields in stored order.
            default:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GameCoin gameCoin = (GameCoin) this.second;
                Function1 clickHandler2 = (Function1) this.third;
                GameScreensKt.PlayScreen((Function0) this.first, gameCoin, clickHandler2, composer, updatedFlags);
                return Unit.INSTANCE;
        }
    }
}
