/*
 * Content for two navigation destinations that each need one callback tied to the controller. Kind
 * 0 shows CallsScreen with a one-argument navigation handler, and any other kind shows
 * WatchlistScreen with a parameterless opener. In both branches the callback is cached in the
 * Composer inside its own replace group and rebuilt only when the NavHostController changes or the
 * slot is empty, so the same instance survives recompositions.
 */
package app.ui.compose;

import androidx.navigation.NavHostController;
import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import app.board.ScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class WatchlistRoute implements Function4 {
    /**
     * Copied from the constructor's int; only 0 is special, and every other value selects the
     * watchlist branch.
     */
    public final int kind;
    public final Function0 primaryAction;
    public final Function1 onSelect;
    /**
     * The only remember key in both branches; the stored primaryAction and onSelect pass through
     * untouched.
     */
    public final NavHostController state;

    public WatchlistRoute(Function0 unitAction, Function1 clickHandler, NavHostController navController, int i) {
        this.kind = i;
        this.primaryAction = unitAction;
        this.onSelect = clickHandler;
        this.state = navController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.kind) {
            case 0:
                AnimatedContentScope composablePortfolio = (AnimatedContentScope) obj;
                NavBackStackEntry it = (NavBackStackEntry) obj2;
                Composer $composer = (Composer) obj3;
                ArgChecks.checkComposableArgs((Number) obj4, composablePortfolio, "$this$composable", it, "it");
                Composer $composer2 = (Composer) $composer;
                $composer2.startReplaceGroup(-141964863);
                NavHostController navController = this.state;
                boolean invalidateChanged = $composer2.changed(navController);
                Object it$iv = $composer2.rememberedValue();
                // Remembered callback is rebuilt when the nav controller changes or nothing is cached yet
                if (invalidateChanged || it$iv == Composer.Companion.getEmpty()) {
                    // NavRouteHandler is used as a Function1 and receives 4 along with the
                    // controller, unlike the Function0 openers built elsewhere.
                    it$iv = new NavRouteHandler(navController, 4);
                    $composer2.updateRememberedValue(it$iv);
                }
                Function1 onNavigate = (Function1) it$iv;
                $composer2.endReplaceGroup();
                // Positional: the stored action, the selection handler, the cached navigation
                // handler, then null and a zero.
                ScreensKt.CallsScreen(this.primaryAction, this.onSelect, onNavigate, null, $composer2, 0);
                break;
            default:
                AnimatedContentScope composablePortfolio2 = (AnimatedContentScope) obj;
                NavBackStackEntry it2 = (NavBackStackEntry) obj2;
                Composer $composer3 = (Composer) obj3;
                ArgChecks.checkComposableArgs((Number) obj4, composablePortfolio2, "$this$composable", it2, "it");
                Composer $composer4 = (Composer) $composer3;
                // Its group key differs from the CallsScreen branch's, so each destination's
                // cached value lives in its own group.
                $composer4.startReplaceGroup(-141967698);
                NavHostController navController2 = this.state;
                boolean invalidateChanged2 = $composer4.changed(navController2);
                Object it$iv2 = $composer4.rememberedValue();
                // Same rebuild rule as the other branch, but here the cached value is a
                // NavigateAction with index 15.
                if (invalidateChanged2 || it$iv2 == Composer.Companion.getEmpty()) {
                    it$iv2 = new NavigateAction(navController2, 15);
                    $composer4.updateRememberedValue(it$iv2);
                }
                Function0 onOpen = (Function0) it$iv2;
                $composer4.endReplaceGroup();
                // WatchlistScreen receives the opener third, the same slot where CallsScreen takes
                // its navigation handler.
                ScreensKt.WatchlistScreen(this.primaryAction, this.onSelect, onOpen, null, $composer4, 0);
                break;
        }
        return Unit.INSTANCE;
    }
}
