package app.ui.compose

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/**
 * Sets [state] and opens the wallet tab ([kind] 0): the coin page's way to the wallet with the
 * receive sheet shown.
 */
class StateNavAction(
    private val state: MutableState<Boolean>,
    private val kind: Int,
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        state.value = true
        AppScreens.navigateTo(navController, "wallet")
    }
}
