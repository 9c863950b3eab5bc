/*
 * Supplies route content as a four-argument composable lambda that never reads p1 or p4. Kind 0
 * shows PlayScreen for a coin parsed from the entry's arguments, caching a navigation lambda keyed
 * on the controller and the entry. Every other kind shows the explore screen. The action and
 * target fields change type by kind and are cast on each call.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.autolaunch.PlayScreen
import app.ui.market.TrendingScreens
import app.wallet.handler.DispatchLambda
import `fun`.beldara.app.core.MarketRow

class RouteContent(val action: Function<*>, val target: Any?, val kind: Int) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?
    ): Any? {
        if (kind == 0) {
            val entry = p2 as NavBackStackEntry
            val it = AppScreens.parseCoinDeepLink(entry.arguments)
            val composer = p3 as Composer
            composer.startReplaceGroup(-141941773)
            val navController = this.target as NavHostController
            // Uses non-short-circuit or, so both changed() calls always run. The lambda is rebuilt when
            // either the controller or the entry changes.
            val invalid = composer.changed(navController) or composer.changed(entry)
            var p = composer.rememberedValue()
            if (invalid || p === Composer.Empty) {
                p = DispatchLambda(navController, 1, entry)
                composer.updateRememberedValue(p)
            }
            val onNavigateToCoin = p as (String) -> Unit
            composer.endReplaceGroup()
            runComposable(composer, 0) { PlayScreen(action as () -> Unit, it, onNavigateToCoin) }
        } else {
            val entry = p2 as NavBackStackEntry
            val composer = p3 as Composer
            val bundle = entry.arguments
            // A missing bundle or key gives null, which never equals "1", so trending is false.
            // Only the exact string "1" turns it on.
            val trending = bundle?.getString("q") == "1"
            val colorState = this.target as MutableState<String?>
            // The screen hands over the row; the route opens the coin by its key.
            val open = action as (String) -> Unit
            runComposable(composer, 0) { TrendingScreens.ExploreScreen({ row: MarketRow -> open(row.key) }, trending, colorState) }
        }
        return Unit
    }
}
