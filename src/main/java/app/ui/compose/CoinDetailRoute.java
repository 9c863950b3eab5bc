/*
 * Builds the body of three navigation destinations, picked by which constructor was used: kind 0
 * shows AckContent, kind 1 HomeScreen and kind 2 MainScreenContent. Each invoke unpacks the
 * animated scope, back-stack entry and Composer, then caches each callback in the Composer's
 * remembered slots. A callback is rebuilt only when the NavHostController, and for kind 0 also the
 * Context, reports a change or the slot is still empty. The cached callbacks and stored handlers
 * are then passed positionally to the screen, so the order of the replace groups and of the call
 * arguments must stay as written.
 */
package app.ui.compose;

import androidx.navigation.NavHostController;
import android.content.Context;
import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import app.onboarding.AckContentKt;
import app.ui.ComposeHelpers;
import app.wallet.handler.DispatchLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import androidx.compose.runtime.MutableState;

/**
 * Function4 whose four arguments are the ones a composable navigation destination receives:
 * animated scope, back-stack entry, Composer and a boxed Number.
 */
public final class CoinDetailRoute implements Function4 {
    /**
     * Always 0, 1 or 2 as set by the constructors; invoke treats anything other than 0 and 1 as
     * kind 2.
     */
    public final int kind;
    public final Function1 onSelect;
    public final NavHostController state;
    /**
     * Holds the Context for kind 0 and a Function1 handler for kinds 1 and 2; invoke casts it to
     * the type its kind expects, so a mismatched value fails with ClassCastException during
     * composition.
     */
    public final Object extra;
    /**
     * A MutableState for kinds 0 and 1, handed into PlatformHandlerFactory or DispatchLambda; for
     * kind 2 a Function1 passed straight into MainScreenContent.
     */
    public final Object extraHolder;

    /**
     * Kind 0: the Context and controller become remember keys, while the MutableState is only
     * captured when the factory is built.
     */
    public CoinDetailRoute(Context context, NavHostController navController, Function1 clickHandler, MutableState mutableState) {
        this.kind = 0;
        this.extra = context;
        this.state = navController;
        this.onSelect = clickHandler;
        this.extraHolder = mutableState;
    }

    /**
     * Kind 1: the first handler becomes HomeScreen's first argument and the second handler its
     * second.
     */
    public CoinDetailRoute(Function1 clickHandler, Function1 clickHandler2, NavHostController navController, MutableState mutableState) {
        this.kind = 1;
        this.onSelect = clickHandler;
        this.extra = clickHandler2;
        this.state = navController;
        this.extraHolder = mutableState;
    }

    /**
     * Kind 2: the controller feeds six NavigateAction openers; the other two handlers reach
     * MainScreenContent unchanged.
     */
    public CoinDetailRoute(Function1 clickHandler, NavHostController navController, Function1 clickHandler2, Function1 clickHandler3) {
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
                // Each branch first hands the Number and both receiver arguments, with their
                // Kotlin parameter names, to ArgChecks.checkComposableArgs before touching the
                // Composer.
                ArgChecks.checkComposableArgs((Number) obj4, composableScope, "$this$composable", it2, "it");
                Composer $composerImpl = (Composer) $composer;
                $composerImpl.startReplaceGroup(-142019354);
                Context context = (Context) this.extra;
                boolean contextChanged = $composerImpl.changed(context);
                NavHostController navController = this.state;
                // The non-short-circuit | makes changed() run for both keys on every pass, so both
                // values are recorded in the slot table; with || a true first result would skip
                // the second check.
                boolean changed = contextChanged | $composerImpl.changed(navController);
                Object it$iv = $composerImpl.rememberedValue();
                if (changed || it$iv == Composer.Companion.getEmpty()) {
                    // The MutableState is not among the keys, so a new holder on its own keeps the
                    // previously cached factory.
                    it$iv = new PlatformHandlerFactory(context, navController, (MutableState) this.extraHolder, 1);
                    $composerImpl.updateRememberedValue(it$iv);
                }
                Function0 onOpen = (Function0) it$iv;
                $composerImpl.endReplaceGroup();
                // AckContent gets the remembered opener first and the stored onSelect handler
                // second.
                AckContentKt.AckContent(onOpen, this.onSelect, $composerImpl, 0);
                break;
            case 1:
                AnimatedContentScope composableScope2 = (AnimatedContentScope) obj;
                NavBackStackEntry it3 = (NavBackStackEntry) obj2;
                Composer $composer2 = (Composer) obj3;
                ArgChecks.checkComposableArgs((Number) obj4, composableScope2, "$this$composable", it3, "it");
                Composer $composerImpl2 = (Composer) $composer2;
                $composerImpl2.startReplaceGroup(-142013193);
                NavHostController navController2 = this.state;
                boolean changed1 = $composerImpl2.changed(navController2);
                Object remembered1 = $composerImpl2.rememberedValue();
                // Fetched once and reused by all eight remember checks in this branch.
                Object emptyMarker = Composer.Companion.getEmpty();
                if (changed1 || remembered1 == emptyMarker) {
                    // The seven openers differ only in the index given to NavigateAction (1 to 7)
                    // and in their group keys, and they appear in HomeScreen's arguments in that
                    // same index order.
                    remembered1 = new NavigateAction(navController2, 1);
                    $composerImpl2.updateRememberedValue(remembered1);
                }
                Function0 onOpen1 = (Function0) remembered1;
                $composerImpl2.endReplaceGroup();
                $composerImpl2.startReplaceGroup(-142010994);
                boolean changed2 = $composerImpl2.changed(navController2);
                Object remembered2 = $composerImpl2.rememberedValue();
                if (changed2 || remembered2 == emptyMarker) {
                    remembered2 = new NavigateAction(navController2, 2);
                    $composerImpl2.updateRememberedValue(remembered2);
                }
                Function0 onOpen2 = (Function0) remembered2;
                $composerImpl2.endReplaceGroup();
                $composerImpl2.startReplaceGroup(-142010122);
                boolean changed3 = $composerImpl2.changed(navController2);
                Object remembered3 = $composerImpl2.rememberedValue();
                if (changed3 || remembered3 == emptyMarker) {
                    remembered3 = new NavigateAction(navController2, 3);
                    $composerImpl2.updateRememberedValue(remembered3);
                }
                Function0 onOpen3 = (Function0) remembered3;
                $composerImpl2.endReplaceGroup();
                $composerImpl2.startReplaceGroup(-142008969);
                boolean changed4 = $composerImpl2.changed(navController2);
                Object remembered4 = $composerImpl2.rememberedValue();
                if (changed4 || remembered4 == emptyMarker) {
                    remembered4 = new NavigateAction(navController2, 4);
                    $composerImpl2.updateRememberedValue(remembered4);
                }
                Function0 onOpen4 = (Function0) remembered4;
                $composerImpl2.endReplaceGroup();
                $composerImpl2.startReplaceGroup(-142007306);
                boolean changed5 = $composerImpl2.changed(navController2);
                Object remembered5 = $composerImpl2.rememberedValue();
                if (changed5 || remembered5 == emptyMarker) {
                    remembered5 = new NavigateAction(navController2, 5);
                    $composerImpl2.updateRememberedValue(remembered5);
                }
                Function0 onOpen5 = (Function0) remembered5;
                $composerImpl2.endReplaceGroup();
                $composerImpl2.startReplaceGroup(-142006186);
                boolean changed6 = $composerImpl2.changed(navController2);
                Object remembered6 = $composerImpl2.rememberedValue();
                if (changed6 || remembered6 == emptyMarker) {
                    remembered6 = new NavigateAction(navController2, 6);
                    $composerImpl2.updateRememberedValue(remembered6);
                }
                Function0 onOpen6 = (Function0) remembered6;
                $composerImpl2.endReplaceGroup();
                $composerImpl2.startReplaceGroup(-142004934);
                boolean changed7 = $composerImpl2.changed(navController2);
                Object remembered7 = $composerImpl2.rememberedValue();
                if (changed7 || remembered7 == emptyMarker) {
                    remembered7 = new NavigateAction(navController2, 7);
                    $composerImpl2.updateRememberedValue(remembered7);
                }
                Function0 onOpen7 = (Function0) remembered7;
                $composerImpl2.endReplaceGroup();
                $composerImpl2.startReplaceGroup(-142003639);
                boolean changedState = $composerImpl2.changed(navController2);
                Object rememberedState = $composerImpl2.rememberedValue();
                if (changedState || rememberedState == emptyMarker) {
                    // Unlike the openers, this one-argument handler also captures the
                    // MutableState, yet it is still keyed only on the controller.
                    rememberedState = new DispatchLambda((MutableState) this.extraHolder, 2, navController2);
                    $composerImpl2.updateRememberedValue(rememberedState);
                }
                Function1 onStateChange = (Function1) rememberedState;
                $composerImpl2.endReplaceGroup();
                Function1 clickHandler2 = (Function1) this.extra;
                // Arguments are positional: onSelect, the second handler, openers 1 to 7, the
                // state handler, then null and two zeros.
                ComposeHelpers.HomeScreen(this.onSelect, clickHandler2, onOpen1, onOpen2, onOpen3, onOpen4, onOpen5, onOpen6, onOpen7, onStateChange, null, $composerImpl2, 0, 0);
                break;
            default:
                AnimatedContentScope composableScope4 = (AnimatedContentScope) obj;
                NavBackStackEntry it4 = (NavBackStackEntry) obj2;
                Composer $composer3 = (Composer) obj3;
                ArgChecks.checkComposableArgs((Number) obj4, composableScope4, "$this$composable", it4, "it");
                Composer $composerImpl3 = (Composer) $composer3;
                $composerImpl3.startReplaceGroup(-141984776);
                NavHostController navController3 = this.state;
                boolean changed10 = $composerImpl3.changed(navController3);
                Object remembered10 = $composerImpl3.rememberedValue();
                Object emptyMarker2 = Composer.Companion.getEmpty();
                if (changed10 || remembered10 == emptyMarker2) {
                    // Kind 2 builds openers 10 to 14 and then 9, each in its own keyed group and
                    // each keyed only on the controller.
                    remembered10 = new NavigateAction(navController3, 10);
                    $composerImpl3.updateRememberedValue(remembered10);
                }
                Function0 onOpen10 = (Function0) remembered10;
                $composerImpl3.endReplaceGroup();
                $composerImpl3.startReplaceGroup(-141982835);
                boolean changed11 = $composerImpl3.changed(navController3);
                Object remembered11 = $composerImpl3.rememberedValue();
                if (changed11 || remembered11 == emptyMarker2) {
                    remembered11 = new NavigateAction(navController3, 11);
                    $composerImpl3.updateRememberedValue(remembered11);
                }
                Function0 onOpen11 = (Function0) remembered11;
                $composerImpl3.endReplaceGroup();
                $composerImpl3.startReplaceGroup(-141981128);
                boolean changed12 = $composerImpl3.changed(navController3);
                Object remembered12 = $composerImpl3.rememberedValue();
                if (changed12 || remembered12 == emptyMarker2) {
                    remembered12 = new NavigateAction(navController3, 12);
                    $composerImpl3.updateRememberedValue(remembered12);
                }
                Function0 onOpen12 = (Function0) remembered12;
                $composerImpl3.endReplaceGroup();
                $composerImpl3.startReplaceGroup(-141979785);
                boolean changed13 = $composerImpl3.changed(navController3);
                Object remembered13 = $composerImpl3.rememberedValue();
                if (changed13 || remembered13 == emptyMarker2) {
                    remembered13 = new NavigateAction(navController3, 13);
                    $composerImpl3.updateRememberedValue(remembered13);
                }
                Function0 onOpen13 = (Function0) remembered13;
                $composerImpl3.endReplaceGroup();
                $composerImpl3.startReplaceGroup(-141978563);
                boolean changed14 = $composerImpl3.changed(navController3);
                Object remembered14 = $composerImpl3.rememberedValue();
                if (changed14 || remembered14 == emptyMarker2) {
                    remembered14 = new NavigateAction(navController3, 14);
                    $composerImpl3.updateRememberedValue(remembered14);
                }
                Function0 onOpen14 = (Function0) remembered14;
                $composerImpl3.endReplaceGroup();
                // Opener 9 (fees) serves the account rows' Creator fees row.
                $composerImpl3.startReplaceGroup(-141977341);
                boolean changed9 = $composerImpl3.changed(navController3);
                Object remembered9 = $composerImpl3.rememberedValue();
                if (changed9 || remembered9 == emptyMarker2) {
                    remembered9 = new NavigateAction(navController3, 9);
                    $composerImpl3.updateRememberedValue(remembered9);
                }
                Function0 onOpen9 = (Function0) remembered9;
                $composerImpl3.endReplaceGroup();
                Function1 clickHandler = (Function1) this.extra;
                // onOpen9 is built last and goes in the final callback position, while the
                // Function1 from extraHolder sits sixth, right after the null.
                ComposeHelpers.MainScreenContent(this.onSelect, onOpen10, clickHandler, onOpen11, null, (Function1) this.extraHolder, onOpen12, onOpen13, onOpen14, onOpen9, $composerImpl3, 0);
                break;
        }
        // Unit is returned for every kind, since the screen call itself produces the UI.
        return Unit.INSTANCE;
    }
}
