package app.ui.compose;

import C2.M_2;
import android.content.Context;
import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.navigation.NavBackStackEntry;
import app.ui.border.BorderModifiers;
import app.ui.common.ComposeHelpers;
import app.wallet.handler.DispatchLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import x0.Q_2;
import x0.W_2;

/**
 * Route body for three screens. Each constructor fixes kind, and the contents of extra and
 * extraHolder depend on it: kind 0 keeps a Context and a state holder, kind 1 a handler and a
 * state holder, kind 2 two handlers. The casts in invoke rely on that pairing, so an instance is
 * never valid under another kind.
 */
public final class CoinDetailRoute implements Function4 {
    public final int kind;
    public final Function1 onSelect;
    public final M_2 state;
    public final Object extra;
    public final Object extraHolder;

    /**
     * Kind 0: the context and state holder are used only by the remembered open callback.
     */
    public CoinDetailRoute(Context context, M_2 navController, Function1 clickHandler, W_2 mutableState) {
        this.kind = 0;
        this.extra = context;
        this.state = navController;
        this.onSelect = clickHandler;
        this.extraHolder = mutableState;
    }

    /**
     * Kind 1: the second handler is stored in extra and passed to the home screen unchanged.
     */
    public CoinDetailRoute(Function1 clickHandler, Function1 clickHandler2, M_2 navController, W_2 mutableState) {
        this.kind = 1;
        this.onSelect = clickHandler;
        this.extra = clickHandler2;
        this.state = navController;
        this.extraHolder = mutableState;
    }

    /**
     * Kind 2: the third handler is stored in extraHolder and reaches the main screen as a handler,
     * not as state.
     */
    public CoinDetailRoute(Function1 clickHandler, M_2 navController, Function1 clickHandler2, Function1 clickHandler3) {
        this.kind = 2;
        this.onSelect = clickHandler;
        this.state = navController;
        this.extra = clickHandler2;
        this.extraHolder = clickHandler3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.kind) {
            case 0:
                AnimatedContentScope composableScope = (AnimatedContentScope) obj;
                NavBackStackEntry it2 = (NavBackStackEntry) obj2;
                Composer $composer = (Composer) obj3;
                SharedHelpers.requireComposableArgs((Number) obj4, composableScope, "$this$composable", it2, "it");
                ComposerImpl $composerImpl = (ComposerImpl) $composer;
                $composerImpl.X(-142019354);
                Context context = (Context) this.extra;
                boolean contextChanged = $composerImpl.i(context);
                M_2 navController = this.state;
                // The non-short-circuit | evaluates both checks every time, so the controller
                // check runs even when the context check is already true. The callback is rebuilt
                // when either check is true.
                boolean changed = contextChanged | $composerImpl.i(navController);
                Object it$iv = $composerImpl.M();
                if (changed || it$iv == x0.l_2.a) {
                    // The state holder is captured but not checked, so a different holder on its
                    // own does not rebuild this callback.
                    it$iv = new PlatformHandlerFactory(context, navController, (W_2) this.extraHolder, 1);
                    $composerImpl.h0(it$iv);
                }
                Function0 onOpen = (Function0) it$iv;
                $composerImpl.q(false);
                BorderModifiers.BorderSection(0, onOpen, this.onSelect, $composerImpl);
                break;
            case 1:
                AnimatedContentScope composableScope2 = (AnimatedContentScope) obj;
                NavBackStackEntry it3 = (NavBackStackEntry) obj2;
                Composer $composer2 = (Composer) obj3;
                SharedHelpers.requireComposableArgs((Number) obj4, composableScope2, "$this$composable", it3, "it");
                ComposerImpl $composerImpl2 = (ComposerImpl) $composer2;
                $composerImpl2.X(-142013193);
                M_2 navController2 = this.state;
                boolean changed1 = $composerImpl2.i(navController2);
                Object remembered1 = $composerImpl2.M();
                // The empty marker is read once and reused for all eight comparisons in this
                // branch.
                Q_2 emptyMarker = x0.l_2.a;
                // Seven openers follow, built the same way with indices 1 through 7. They are
                // passed to the home screen in that order.
                if (changed1 || remembered1 == emptyMarker) {
                    remembered1 = new DownloadArgsParser(navController2, 1);
                    $composerImpl2.h0(remembered1);
                }
                Function0 onOpen1 = (Function0) remembered1;
                $composerImpl2.q(false);
                $composerImpl2.X(-142010994);
                boolean changed2 = $composerImpl2.i(navController2);
                Object remembered2 = $composerImpl2.M();
                if (changed2 || remembered2 == emptyMarker) {
                    remembered2 = new DownloadArgsParser(navController2, 2);
                    $composerImpl2.h0(remembered2);
                }
                Function0 onOpen2 = (Function0) remembered2;
                $composerImpl2.q(false);
                $composerImpl2.X(-142010122);
                boolean changed3 = $composerImpl2.i(navController2);
                Object remembered3 = $composerImpl2.M();
                if (changed3 || remembered3 == emptyMarker) {
                    remembered3 = new DownloadArgsParser(navController2, 3);
                    $composerImpl2.h0(remembered3);
                }
                Function0 onOpen3 = (Function0) remembered3;
                $composerImpl2.q(false);
                $composerImpl2.X(-142008969);
                boolean changed4 = $composerImpl2.i(navController2);
                Object remembered4 = $composerImpl2.M();
                if (changed4 || remembered4 == emptyMarker) {
                    remembered4 = new DownloadArgsParser(navController2, 4);
                    $composerImpl2.h0(remembered4);
                }
                Function0 onOpen4 = (Function0) remembered4;
                $composerImpl2.q(false);
                $composerImpl2.X(-142007306);
                boolean changed5 = $composerImpl2.i(navController2);
                Object remembered5 = $composerImpl2.M();
                if (changed5 || remembered5 == emptyMarker) {
                    remembered5 = new DownloadArgsParser(navController2, 5);
                    $composerImpl2.h0(remembered5);
                }
                Function0 onOpen5 = (Function0) remembered5;
                $composerImpl2.q(false);
                $composerImpl2.X(-142006186);
                boolean changed6 = $composerImpl2.i(navController2);
                Object remembered6 = $composerImpl2.M();
                if (changed6 || remembered6 == emptyMarker) {
                    remembered6 = new DownloadArgsParser(navController2, 6);
                    $composerImpl2.h0(remembered6);
                }
                Function0 onOpen6 = (Function0) remembered6;
                $composerImpl2.q(false);
                $composerImpl2.X(-142004934);
                boolean changed7 = $composerImpl2.i(navController2);
                Object remembered7 = $composerImpl2.M();
                if (changed7 || remembered7 == emptyMarker) {
                    remembered7 = new DownloadArgsParser(navController2, 7);
                    $composerImpl2.h0(remembered7);
                }
                Function0 onOpen7 = (Function0) remembered7;
                $composerImpl2.q(false);
                $composerImpl2.X(-142003639);
                boolean changedState = $composerImpl2.i(navController2);
                Object rememberedState = $composerImpl2.M();
                if (changedState || rememberedState == emptyMarker) {
                    // Rebuilt only when the controller changes. As in kind 0, the state holder is
                    // captured but not part of the check.
                    rememberedState = new DispatchLambda((W_2) this.extraHolder, 2, navController2);
                    $composerImpl2.h0(rememberedState);
                }
                Function1 onStateChange = (Function1) rememberedState;
                $composerImpl2.q(false);
                Function1 clickHandler2 = (Function1) this.extra;
                // The seven openers follow the two handlers in index order 1 to 7, then the state
                // callback. The null and the trailing zeros are passed as fixed values.
                ComposeHelpers.HomeScreen(this.onSelect, clickHandler2, onOpen1, onOpen2, onOpen3, onOpen4, onOpen5, onOpen6, onOpen7, onStateChange, null, $composerImpl2, 0, 0);
                break;
            default:
                AnimatedContentScope composableScope4 = (AnimatedContentScope) obj;
                NavBackStackEntry it4 = (NavBackStackEntry) obj2;
                Composer $composer3 = (Composer) obj3;
                SharedHelpers.requireComposableArgs((Number) obj4, composableScope4, "$this$composable", it4, "it");
                ComposerImpl $composerImpl3 = (ComposerImpl) $composer3;
                $composerImpl3.X(-141984776);
                M_2 navController3 = this.state;
                boolean changed10 = $composerImpl3.i(navController3);
                Object remembered10 = $composerImpl3.M();
                Q_2 emptyMarker2 = x0.l_2.a;
                // Kind 2 builds five openers with indices 10 to 14 under the same rebuild rule.
                if (changed10 || remembered10 == emptyMarker2) {
                    remembered10 = new DownloadArgsParser(navController3, 10);
                    $composerImpl3.h0(remembered10);
                }
                Function0 onOpen10 = (Function0) remembered10;
                $composerImpl3.q(false);
                $composerImpl3.X(-141982835);
                boolean changed11 = $composerImpl3.i(navController3);
                Object remembered11 = $composerImpl3.M();
                if (changed11 || remembered11 == emptyMarker2) {
                    remembered11 = new DownloadArgsParser(navController3, 11);
                    $composerImpl3.h0(remembered11);
                }
                Function0 onOpen11 = (Function0) remembered11;
                $composerImpl3.q(false);
                $composerImpl3.X(-141981128);
                boolean changed12 = $composerImpl3.i(navController3);
                Object remembered12 = $composerImpl3.M();
                if (changed12 || remembered12 == emptyMarker2) {
                    remembered12 = new DownloadArgsParser(navController3, 12);
                    $composerImpl3.h0(remembered12);
                }
                Function0 onOpen12 = (Function0) remembered12;
                $composerImpl3.q(false);
                $composerImpl3.X(-141979785);
                boolean changed13 = $composerImpl3.i(navController3);
                Object remembered13 = $composerImpl3.M();
                if (changed13 || remembered13 == emptyMarker2) {
                    remembered13 = new DownloadArgsParser(navController3, 13);
                    $composerImpl3.h0(remembered13);
                }
                Function0 onOpen13 = (Function0) remembered13;
                $composerImpl3.q(false);
                $composerImpl3.X(-141978563);
                boolean changed14 = $composerImpl3.i(navController3);
                Object remembered14 = $composerImpl3.M();
                if (changed14 || remembered14 == emptyMarker2) {
                    remembered14 = new DownloadArgsParser(navController3, 14);
                    $composerImpl3.h0(remembered14);
                }
                Function0 onOpen14 = (Function0) remembered14;
                $composerImpl3.q(false);
                Function1 clickHandler = (Function1) this.extra;
                // Order is interleaved: opener 10 sits between onSelect and extra, null is fifth,
                // and extraHolder goes sixth as a handler.
                ComposeHelpers.MainScreenContent(this.onSelect, onOpen10, clickHandler, onOpen11, null, (Function1) this.extraHolder, onOpen12, onOpen13, onOpen14, $composerImpl3, 0);
                break;
        }
        return Unit.INSTANCE;
    }
}
