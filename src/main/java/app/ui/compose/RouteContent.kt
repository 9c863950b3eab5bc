package app.ui.compose

import app.autolaunch.PlayScreen
import app.ui.market.TrendingScreens
import app.wallet.handler.DispatchLambda

class RouteContent(val action: x5.e_2, val target: Any?, val kind: Int) : K5.g_2 {
    override fun g(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        // Kind 0 renders the play screen and every other kind renders the explore screen.
        if (kind == 0) {
            val entry = p2 as C2.l_2
            val it = AppScreens.parseCoinDeepLink(entry.c())
            val composer = p3 as x0.q_2
            composer.X(-141941773)
            val navController = this.target as C2.M_2
            // Uses non-short-circuit or, so both i() calls always run. The lambda is rebuilt when
            // either the controller or the entry changes.
            val invalid = composer.i(navController) or composer.i(entry)
            var p = composer.M()
            if (invalid || p === x0.l_2.a) {
                p = DispatchLambda(navController, 1, entry)
                composer.h0(p)
            }
            val onNavigateToCoin = p as K5.c_2
            composer.q(false)
            PlayScreen(action as K5.a_2, it, onNavigateToCoin, composer, 0)
        } else {
            val entry = p2 as C2.l_2
            val composer = p3 as x0.m_2
            val bundle = entry.c()
            // Only the exact string "1" enables trending. A missing bundle or key gives false.
            val trending = bundle?.getString("q") == "1"
            val colorState = this.target as x0.W_2<Any>
            TrendingScreens.ExploreScreen(action as K5.c_2, trending, colorState, null, composer, 384)
        }
        return Unit
    }
}
