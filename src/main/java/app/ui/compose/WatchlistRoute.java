package app.ui.compose;

import C2.M_2;
import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.navigation.NavBackStackEntry;
import app.board.ScreensKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Route body that renders one of two screens, picked by kind: 0 gives the calls screen and every
 * other value gives the watchlist screen. Both screens receive the same primary action and
 * selection handler.
 */
public final class WatchlistRoute implements Function4 {
    public final int kind;
    public final Function0 primaryAction;
    public final Function1 onSelect;
    public final M_2 state;

    /**
     * The int comes last but decides the screen. The controller is kept so the remembered
     * callbacks can be bound to it.
     */
    public WatchlistRoute(Function0 unitAction, Function1 clickHandler, M_2 navController, int i) {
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
                SharedHelpers.requireComposableArgs((Number) obj4, composablePortfolio, "$this$composable", it, "it");
                ComposerImpl $composer2 = (ComposerImpl) $composer;
                $composer2.X(-141964863);
                M_2 navController = this.state;
                boolean invalidateChanged = $composer2.i(navController);
                Object it$iv = $composer2.M();
                // Remembered callback is rebuilt when the nav controller changes or nothing is cached yet
                if (invalidateChanged || it$iv == x0.l_2.a) {
                    it$iv = new ActivityProvider(navController, 4);
                    $composer2.h0(it$iv);
                }
                // Kind 0 uses the remembered object as a one-argument callback. The other branch
                // uses its object as a no-argument callback.
                Function1 onNavigate = (Function1) it$iv;
                $composer2.q(false);
                ScreensKt.CallsScreen(this.primaryAction, this.onSelect, onNavigate, null, $composer2, 0);
                break;
            default:
                AnimatedContentScope composablePortfolio2 = (AnimatedContentScope) obj;
                NavBackStackEntry it2 = (NavBackStackEntry) obj2;
                Composer $composer3 = (Composer) obj3;
                SharedHelpers.requireComposableArgs((Number) obj4, composablePortfolio2, "$this$composable", it2, "it");
                ComposerImpl $composer4 = (ComposerImpl) $composer3;
                $composer4.X(-141967698);
                M_2 navController2 = this.state;
                boolean invalidateChanged2 = $composer4.i(navController2);
                Object it$iv2 = $composer4.M();
                // Same reuse rule as kind 0: a new opener bound to the controller is made only
                // when the check is true or the slot holds the empty marker. Otherwise the earlier
                // object is reused.
                if (invalidateChanged2 || it$iv2 == x0.l_2.a) {
                    it$iv2 = new DownloadArgsParser(navController2, 15);
                    $composer4.h0(it$iv2);
                }
                Function0 onOpen = (Function0) it$iv2;
                $composer4.q(false);
                ScreensKt.WatchlistScreen(this.primaryAction, this.onSelect, onOpen, null, $composer4, 0);
                break;
        }
        return Unit.INSTANCE;
    }
}
