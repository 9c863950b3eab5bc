/*
 * Content for three navigation destinations that need no remembered state. The kind passed to the
 * constructor picks NewPairsScreen (0), PortfolioScreen (1) or LeaderboardScreen (any other
 * value), and the three stored callbacks go straight to that screen.
 */
package app.ui.compose;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import app.board.ScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class RanksRoute implements Function4 {
    /**
     * Taken verbatim from the constructor's last argument, so every value other than 0 and 1
     * reaches the leaderboard branch.
     */
    public final int kind;
    public final Function0 primaryAction;
    public final Function1 firstAction;
    public final Function1 secondAction;

    public RanksRoute(Function0 unitAction, Function1 clickHandler, Function1 clickHandler2, int i) {
        this.kind = i;
        this.primaryAction = unitAction;
        this.firstAction = clickHandler;
        this.secondAction = clickHandler2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.kind) {
            case 0:
                AnimatedContentScope composableScope = (AnimatedContentScope) obj;
                NavBackStackEntry it = (NavBackStackEntry) obj2;
                Composer $composer = (Composer) obj3;
                // Scope, back-stack entry and the boxed Number go through ArgChecks before any
                // screen is called.
                ArgChecks.checkComposableArgs((Number) obj4, composableScope, "$this$composable", it, "it");
                ScreensKt.NewPairsScreen(this.primaryAction, this.firstAction, this.secondAction, null, $composer, 0);
                break;
            case 1:
                AnimatedContentScope composableScope2 = (AnimatedContentScope) obj;
                NavBackStackEntry it2 = (NavBackStackEntry) obj2;
                Composer $composer2 = (Composer) obj3;
                ArgChecks.checkComposableArgs((Number) obj4, composableScope2, "$this$composable", it2, "it");
                // PortfolioScreen takes its arguments in a different order: the null comes third
                // and secondAction fourth, unlike the other two screens.
                ScreensKt.PortfolioScreen(this.primaryAction, this.firstAction, null, this.secondAction, $composer2, 0);
                break;
            default:
                AnimatedContentScope composableScope3 = (AnimatedContentScope) obj;
                NavBackStackEntry it3 = (NavBackStackEntry) obj2;
                Composer $composer3 = (Composer) obj3;
                ArgChecks.checkComposableArgs((Number) obj4, composableScope3, "$this$composable", it3, "it");
                // Also reached for negative or out-of-range kinds, since the default branch has no
                // guard.
                ScreensKt.LeaderboardScreen(this.primaryAction, this.firstAction, this.secondAction, null, $composer3, 0);
                break;
        }
        return Unit.INSTANCE;
    }
}
