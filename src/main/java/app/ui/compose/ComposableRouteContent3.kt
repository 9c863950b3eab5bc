package app.ui.compose

import app.autolaunch.LeaderboardScreen
import app.board.CallerScreens
import app.board.InboxScreen
import app.common.BorderModifiers

class ComposableRouteContent3(val action: K5.a_2, val callback: K5.c_2, val kind: Int) : K5.g_2 {
    override fun g(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        // Kinds 0, 1 and 3 validate their arguments. Kind 2 skips that check and reads p3 as
        // x0.q_2. Any kind above 2 renders the bordered screen.
        if (kind == 0) {
            val scope = p1 as X.l_2
            val entry = p2 as C2.l_2
            val composer = p3 as x0.m_2
            SharedHelpers.checkComposableArgs(p4 as Number, scope, "\$this\$composable", entry, "it")
            CallerScreens.CallerProfileScreen(action, callback, null, composer, 0)
        } else if (kind == 1) {
            val scope = p1 as X.l_2
            val entry = p2 as C2.l_2
            val composer = p3 as x0.m_2
            SharedHelpers.checkComposableArgs(p4 as Number, scope, "\$this\$composable", entry, "it")
            InboxScreen(0, action, callback, composer)
        } else if (kind == 2) {
            val entry = p2 as C2.l_2
            val arguments = entry.c()
            // A missing bundle or a missing "g" key falls back to "coin-pet".
            val coinId: String = arguments?.getString("g") ?: "coin-pet"
            val it = AppScreens.parseCoinDeepLink(entry.c())
            val composer = p3 as x0.q_2
            composer.X(-141930675)
            val invalid = composer.g(callback)
            var p = composer.M()
            // A new ForwardingCallback is built only when callback changed or the slot holds
            // x0.l_2.a. Otherwise the stored instance is reused, so LeaderboardScreen receives a
            // stable lambda.
            if (invalid || p === x0.l_2.a) {
                p = ForwardingCallback(0, callback)
                composer.h0(p)
            }
            val onMessage = p as K5.c_2
            composer.q(false)
            LeaderboardScreen(coinId, it, action, onMessage, false, composer, 0)
        } else {
            val scope = p1 as X.l_2
            val entry = p2 as C2.l_2
            val composer = p3 as x0.m_2
            SharedHelpers.checkComposableArgs(p4 as Number, scope, "\$this\$composable", entry, "it")
            BorderModifiers.bordered(0, action, callback, composer)
        }
        return Unit
    }
}
