package app.ui.compose

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.autolaunch.LeaderboardScreen
import app.board.CallerProfileScreen
import app.board.InboxScreen
import app.common.BorderModifiers
import app.legal.LegalDocument

class DetailRouteContent(val action: () -> Unit, val callback: (String) -> Unit, val kind: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        // Kinds 0, 1 and 3 validate their arguments. Kind 2 skips that check and reads p3 as
        // a Composer. Any kind above 2 renders the bordered screen.
        if (kind == 0) {
            val scope = p1 as AnimatedContentScope
            val entry = p2 as NavBackStackEntry
            val composer = p3 as Composer
            ArgChecks.checkComposableArgs(p4 as Number, scope, "\$this\$composable", entry, "it")
            runComposable(composer, 0) { CallerProfileScreen(action, callback as (String) -> Unit) }
        } else if (kind == 1) {
            val scope = p1 as AnimatedContentScope
            val entry = p2 as NavBackStackEntry
            val composer = p3 as Composer
            ArgChecks.checkComposableArgs(p4 as Number, scope, "\$this\$composable", entry, "it")
            runComposable(composer, 0) { InboxScreen(action, callback) }
        } else if (kind == 2) {
            val entry = p2 as NavBackStackEntry
            val arguments = entry.arguments
            // A missing bundle or a missing "g" key falls back to "coin-pet".
            val coinId: String = arguments?.getString("g") ?: "coin-pet"
            val it = AppScreens.parseCoinDeepLink(entry.arguments)
            val composer = p3 as Composer
            composer.startReplaceGroup(-141930675)
            val invalid = composer.changed(callback)
            var p = composer.rememberedValue()
            // A new ForwardingCallback is built only when callback changed or the slot holds
            // Composer.Empty. Otherwise the stored instance is reused, so LeaderboardScreen receives a
            // stable lambda.
            if (invalid || p === Composer.Empty) {
                p = ForwardingCallback(0, callback as (Any?) -> Any?)
                composer.updateRememberedValue(p)
            }
            val onMessage = p as (Any?) -> Any?
            composer.endReplaceGroup()
            runComposable(composer, 0) { LeaderboardScreen(coinId, it, action, onMessage, false) }
        } else {
            val scope = p1 as AnimatedContentScope
            val entry = p2 as NavBackStackEntry
            val composer = p3 as Composer
            ArgChecks.checkComposableArgs(p4 as Number, scope, "\$this\$composable", entry, "it")
            // The support route is handed the legal-document opener as its callback.
            runComposable(composer, 0) { BorderModifiers.bordered(action, callback as (LegalDocument) -> Unit) }
        }
        return Unit
    }
}
