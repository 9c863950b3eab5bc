package app.wallet.handler

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.autolaunch.GameApi
import app.icons.UserListRow
import app.ui.compose.AppScreens

/** Merged one-argument lambdas; [kind] picks the body, [first] and [second] are its captures. */
class DispatchLambda(val first: Any?, val kind: Int, val second: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // The games' open-game callback: navigates to the game's route, carrying on the coin of the route it opens from.
            1 -> (first as NavHostController).navigate(GameApi.buildShareUrl(p1 as String, AppScreens.parseCoinDeepLink((second as NavBackStackEntry).arguments)))
            // Home "view all": hands the list name to explore as its pending tab, then opens explore.
            2 -> {
                (first as MutableState<String?>).value = p1 as String
                AppScreens.navigateTo(second as NavHostController, "explore")
            }
            // Followers or following list (FollowUi.UserListSection): one row a wallet, a tap opens it.
            12 -> (p1 as LazyListScope).items(first as List<String>) { w -> UserListRow(w, second as (String) -> Unit) }
            else -> throw IllegalArgumentException("DispatchLambda kind $kind")
        }
        return Unit
    }
}
