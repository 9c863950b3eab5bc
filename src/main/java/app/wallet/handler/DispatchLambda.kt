package app.wallet.handler

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.ui.compose.AppScreens

/** Merged one-argument lambdas; [kind] picks the body, [first] and [second] are its captures. */
class DispatchLambda(val first: Any?, val kind: Int, val second: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Home "view all": hands the list name to explore as its pending tab, then opens explore.
            2 -> {
                (first as MutableState<String?>).value = p1 as String
                AppScreens.navigateTo(second as NavHostController, "explore")
            }
            else -> throw IllegalArgumentException("DispatchLambda kind $kind")
        }
        return Unit
    }
}
