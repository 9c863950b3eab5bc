/*
 * Packages a call to one of fifteen composables with two saved arguments, so it can be run later
 * given only a Composer and an int. invoke chooses the composable by variant, casts first and
 * second to the types that composable expects, and passes recomputed change flags. The int
 * argument is unboxed but unused. Every variant passes first and then second, except variant 1,
 * which passes them the other way round.
 */
package app.ui;

import fun.beldara.app.data.Risk;

import java.util.List;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.autolaunch.GameCoin;
import app.autolaunch.GameInfo;
import app.autolaunch.GameScreensKt;
import app.board.CallerScreens;
import app.market2.AchState;
import app.market2.ReferralInfo;
import app.onboarding.ItemHolder;
import app.trade2.CoinState;
import app.ui.common.ComposeHelpers;
import app.wallet.WalletScreens;
import borders.BorderModifiers;
import components.Components;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import widgets.Dimension;

public final class RiskComposeLambda implements Function2 {
    // selects which composable this instance calls
    public final int variant;
    /**
     * Type depends on variant: CoinState for 0 and 2; Function0 for 1, 6, 8, 9, 10 and the
     * default; Modifier for 3; ItemHolder for 4; String for 5, 7 and 11; GameInfo for 12; GameCoin
     * for 13.
     */
    public final Object first;
    /**
     * Type depends on variant: Risk for 0 and 1; String for 2 and the default; Function2 for 3;
     * Function0 for 4, 6 and 12; Modifier for 5; F0.b_2 for 7 and 8; ReferralInfo for 9; AchState
     * for 10; List for 11; Function1 for 13.
     */
    public final Object second;
    public final int changed;

    /**
     * Fixes variant 1 and stores the Risk in second and the action in first, which matches the
     * swapped order invoke uses for RiskBadge.
     */
    public RiskComposeLambda(Risk risk, Function0 action, int i) {
        this.variant = 1;
        this.second = risk;
        this.first = action;
        this.changed = i;
    }

    /**
     * General form: the last argument is the variant and the one before it the flags, while first
     * and second are stored as given.
     */
    public RiskComposeLambda(Object obj, Object obj2, int i, int i2) {
        this.variant = i2;
        this.first = obj;
        this.second = obj2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int updatedFlags;
        switch (this.variant) {
            case 0:
                ((Number) obj2).intValue();
                // Each branch ORs bit 1 into the saved flags before updateChangedFlags, so changed
                // 0 becomes 1; the field itself keeps its value.
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatScreen.RiskCard((CoinState) this.first, (Risk) this.second, composer, updatedFlags);
                return Unit.INSTANCE;
            case 1:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The only branch that reads second before first.
                ChatScreen.RiskBadge((Risk) this.second, (Function0) this.first, composer, updatedFlags);
                return Unit.INSTANCE;
            case 2:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ChatScreen.chartView((CoinState) this.first, (String) this.second, composer, updatedFlags);
                return Unit.INSTANCE;
            case 3:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Components.renderBorderedBox((Modifier) this.first, (Function2) this.second, composer, updatedFlags);
                return Unit.INSTANCE;
            case 4:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                BorderModifiers.drawItemBorder((ItemHolder) this.first, (Function0) this.second, composer, updatedFlags);
                return Unit.INSTANCE;
            case 5:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposeHelpers.GoogleSignInSection((String) this.first, (Modifier) this.second, composer, updatedFlags);
                return Unit.INSTANCE;
            case 6:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CallerScreens.AccountEditScreen((Function0) this.first, (Function0) this.second, composer, updatedFlags);
                return Unit.INSTANCE;
            case 7:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ComposeHelpers.SectionHeader((String) this.first, (F0.b_2) this.second, composer, updatedFlags);
                return Unit.INSTANCE;
            case 8:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                F0.b_2 composableLambda = (F0.b_2) this.second;
                WalletScreens.showModalSheet((Function0) this.first, composableLambda, composer, updatedFlags);
                return Unit.INSTANCE;
            case 9:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Dimension.showReferralCard((Function0) this.first, (ReferralInfo) this.second, composer, updatedFlags);
                return Unit.INSTANCE;
            case 10:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Dimension.showAchCard((Function0) this.first, (AchState) this.second, composer, updatedFlags);
                return Unit.INSTANCE;
            case 11:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Dimension.showTagList((String) this.first, (List) this.second, composer, updatedFlags);
                return Unit.INSTANCE;
            case 12:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GameScreensKt.GameCard((GameInfo) this.first, (Function0) this.second, composer, updatedFlags);
                return Unit.INSTANCE;
            case 13:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GameCoin gameCoin = (GameCoin) this.first;
                Function1 clickHandler = (Function1) this.second;
                GameScreensKt.GameListScreen(gameCoin, clickHandler, composer, updatedFlags);
                return Unit.INSTANCE;
            // Covers variant 14 and any other value not matched above, expecting a Function0 first
            // and a String second.
            default:
                ((Number) obj2).intValue();
                updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                GameScreensKt.JoinTelegramScreen((Function0) this.first, (String) this.second, composer, updatedFlags);
                return Unit.INSTANCE;
        }
    }
}
