/*
 * Handles a click whose kind picks one of five actions over two state holders, a scope value and
 * an action value, each cast inside its branch. The actions are showing a list, connecting with
 * Google, logging in or toggling a follow, fetching a wallet balance, or updating a call's likes.
 * Branches that launch work return at once, and their coroutines run later in the given scope.
 */
package app.ui.market

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.autolaunch.WalletBalanceFetcher
import app.board.CallerUiState
import app.board.CallerViewModel
import app.board.FollowToggleJob
import app.callout.CoinCall
import app.callout.launchCalloutUpdate
import app.trade2.ExploreState
import app.trade2.ExploreTab
import app.ui.openUrl
import app.ui.trade.GoogleConnectCoroutine
import `fun`.beldara.app.data.XAccount
import app.pager.e_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ToggleActionLambda(private val kind:Int, private val holder1:MutableState<*>,
    private val holder2: MutableState<*>, private val scope:Any?, private val action:Any?) : () -> Unit {
    override fun invoke() {
        when(kind) {
            0 -> {
                val shown = holder1 as MutableState<Boolean>
                // A click while shown on the Watchlist tab hides the list; any other click shows
                // it and launches the scroll to page 4.
                if (shown.value && (holder2.value as ExploreState).tab == ExploreTab.Watchlist) {
                    shown.value = false
                } else {
                    shown.value = true
                    (scope as CoroutineScope).launch {
                        LoadTrendingCoroutine(action as e_2)
                    }
                }
            }
            1 ->
            {
                val provider = holder1 as MutableState<String?>
                // Clicks while the provider is already "google" do nothing, so repeated taps start
                // only one connect; holder2 is cleared before the launch.
                if (provider.value != "google") {
                    provider.value = "google"
                    (holder2 as MutableState<Any?>).value = null
                    (scope as CoroutineScope).launch {
                        GoogleConnectCoroutine(
                            action as () -> Unit,
                            provider,
                            holder2
                        )
                    }
                }
            }
            2 ->
            {
                // With no signed-in account, the login page opens; otherwise a busy caller state
                // ignores the click, and the follow job runs in the view model's own scope.
                if (holder1.value as XAccount.Me? == null) {
                    val url = XAccount.loginUrl()
                    openUrl(scope as Context, url)
                } else if (!(holder2.value as CallerUiState).busy) {
                    val vm: CallerViewModel = action as CallerViewModel
                    vm.viewModelScope.launch {
                        FollowToggleJob(vm)
                    }
                }
            }
            // The flag turns true at once, before the balance fetch launches and writes into
            // holder2.
            3 -> {
                (holder1 as MutableState<Boolean>).value = true
                (scope as CoroutineScope).launch {
                    WalletBalanceFetcher(action as String, holder2)
                }
            }
            else ->
            { val coin: CoinCall = action as CoinCall
                launchCalloutUpdate(scope as CoroutineScope, coin, holder1, holder2,"likes") }
        }

    }
}
