/*
 * Renders one navigation destination per kind, acting as the four-argument content lambda of a
 * composable route. Kinds 0, 1 and 2 receive the animated scope, the back-stack entry, the
 * Composer and a number. Every other kind receives a tab index in p2 and the Composer in p3. The
 * three constructor slots hold whatever that kind needs, such as callbacks, a NavHostController or
 * MutableState objects, and are cast back on each call. Callbacks are cached in the Composer's
 * slot table inside keyed replace groups, so recomposition reuses them, and most are rebuilt only
 * when the controller they capture changes.
 */
package app.ui.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.board.CreatorFeesScreen
import app.create.CreateCoinScreen
import app.navigation.NavigateHandler
import app.trade2.WalletLine
import app.trade2.WalletState
import app.wallet.WalletScreen
import app.wallet.showActivityList
import app.wallet.showCoinList
import app.wallet.showCreatedCoins
import `fun`.beldara.app.data.Activity
import `fun`.beldara.app.data.CreatedCoin

class AnimatedRouteContent(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * Moves its arguments into the primary slots with kind 0: first = onConfirm, second = toggled
     * and third = onBack. Kind 0 then passes them to CreatorFeesScreen in the order (toggled,
     * onConfirm, onBack).
     */
    constructor(toggled: () -> Unit, onBack: () -> Unit, onConfirm: (String) -> Unit) : this(onConfirm, toggled, onBack, 0)

    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        // Composer.Empty is the sentinel that rememberedValue returns for a slot never written, so
        // comparing against it detects the first composition of a group.
        val empty = Composer.Empty
        if (kind == 0) {
            val scope = p1 as AnimatedContentScope
            val entry = p2 as NavBackStackEntry
            val composer = p3 as Composer
            ArgChecks.checkComposableArgs(p4 as Number, scope, "\$this\$composable", entry, "it")
            val onConfirm = first as (Any?) -> Any?
            runComposable(composer, 0) { CreatorFeesScreen(second as () -> Unit, onConfirm as (String) -> Unit, third as () -> Unit) }
        } else if (kind == 1) {
            val scope = p1 as AnimatedContentScope
            val entry = p2 as NavBackStackEntry
            val composer = p3 as Composer
            ArgChecks.checkComposableArgs(p4 as Number, scope, "\$this\$composable", entry, "it")
            val composerImpl = composer
            // Each startReplaceGroup must be closed by endReplaceGroup before the next one opens.
            // The distinct integer keys keep each remembered slot paired with the same call site
            // across recompositions.
            composerImpl.startReplaceGroup(-141993187)
            val navController = second as NavHostController
            val invalid = composerImpl.changed(navController)
            var remembered = composerImpl.rememberedValue()
            // The handler is rebuilt on first composition or when a different controller arrives.
            // Otherwise the cached instance is reused, so WalletScreen keeps receiving the same
            // lambda.
            if (invalid || remembered === empty) {
                remembered = NavigateHandler(1, navController)
                composerImpl.updateRememberedValue(remembered)
            }
            val onNavigate = remembered as (String, Boolean) -> Unit
            composerImpl.endReplaceGroup()
            composerImpl.startReplaceGroup(-141990770)
            val invalid2 = composerImpl.changed(navController)
            var remembered2 = composerImpl.rememberedValue()
            if (invalid2 || remembered2 === empty) {
                remembered2 = NavigateAction(navController, 8)
                composerImpl.updateRememberedValue(remembered2)
            }
            val onFirstAction = remembered2 as () -> Unit
            composerImpl.endReplaceGroup()
            composerImpl.startReplaceGroup(-141989931)
            val invalid3 = composerImpl.changed(navController)
            var remembered3 = composerImpl.rememberedValue()
            if (invalid3 || remembered3 === empty) {
                // "+" opens the create route through NavRouteHandler's route branch (kinds from 6
                // up), which navigates to "create" without the tab options.
                val openRoute = NavRouteHandler(navController, 6)
                remembered3 = { openRoute("create") }
                composerImpl.updateRememberedValue(remembered3)
            }
            val onSecondAction = remembered3 as () -> Unit
            composerImpl.endReplaceGroup()
            val toggledState = third as MutableState<*>
            // Reading value during composition subscribes this scope to the state, so flipping it
            // recomposes the route with the new Boolean.
            val toggled = toggledState.value as Boolean
            composerImpl.startReplaceGroup(-141987853)
            var remembered4 = composerImpl.rememberedValue()
            // There is no changed() check here, so the ToggleAction is created on first
            // composition and then reused for as long as this slot exists.
            if (remembered4 === empty) {
                remembered4 = ToggleAction(toggledState, 1)
                composerImpl.updateRememberedValue(remembered4)
            }
            val onToggle = remembered4 as () -> Unit
            composerImpl.endReplaceGroup()
            runComposable(composerImpl, 0) { WalletScreen(first as (String) -> Unit, onNavigate, onFirstAction, onSecondAction, toggled, onToggle) }
        } else {
            if (kind == 2) {
                val scope = p1 as AnimatedContentScope
                val entry = p2 as NavBackStackEntry
                val composer = p3 as Composer
                ArgChecks.checkComposableArgs(p4 as Number, scope, "\$this\$composable", entry, "it")
                val composerImpl = composer
                composerImpl.startReplaceGroup(-141975608)
                // In kind 2 the controller is read from first, not from second as in kind 1.
                val navController = first as NavHostController
                val invalid = composerImpl.changed(navController)
                var remembered = composerImpl.rememberedValue()
                if (invalid || remembered === empty) {
                    remembered = NavRouteHandler(navController, 5)
                    composerImpl.updateRememberedValue(remembered)
                }
                val onCreate = remembered as (Any?) -> Any?
                composerImpl.endReplaceGroup()
                runComposable(composerImpl, 0) { CreateCoinScreen(onCreate as (String) -> Unit, second as () -> Unit, third as () -> Unit) }
                return Unit
            } else {
                // This branch is driven by a tab index rather than a route, and p1 is not read.
                // Tab 0 shows coins and tab 1 shows activity. Tab 2, or any other value including
                // negatives, shows created coins.
                val tab = (p2 as Number).toInt()
                val composer = p3 as Composer
                val walletState = second as MutableState<*>
                val onSelect = first as (Any?) -> Any?
                val composerImpl: Composer
                if (tab != 0) {
                    if (tab != 1) {
                        composerImpl = composer
                        // Each tab opens a group with its own key, so switching tabs drops the
                        // previous list's slots instead of reusing them for a different
                        // composable.
                        composerImpl.startReplaceGroup(1440624674)
                        runComposable(composerImpl, 0) { showCreatedCoins(walletState.value as WalletState, onSelect as (CreatedCoin) -> Unit) }
                    } else {
                        composerImpl = composer
                        composerImpl.startReplaceGroup(1440623687)
                        runComposable(composerImpl, 0) { showActivityList(walletState.value as WalletState, onSelect as (Activity) -> Unit) }
                    }
                } else {
                    composerImpl = composer
                    composerImpl.startReplaceGroup(1440622822)
                    // Only the coin list also reads third, passing that state's Boolean as its
                    // second argument.
                    runComposable(composerImpl, 0) { showCoinList(walletState.value as WalletState, (third as MutableState<*>).value as Boolean, onSelect as (WalletLine) -> Unit) }
                }
                composerImpl.endReplaceGroup()
            }
        }
        return Unit
    }
}
