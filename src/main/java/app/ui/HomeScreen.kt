/*
 * Hosts the home route. It takes HomeViewModel from Hilt and mirrors the saved trending and movers
 * windows and the signed-in account into local state. It then hands that state and the callbacks
 * to PullToRefreshContent, which draws the feed. Pull to refresh calls refreshAll and clears the
 * spinner only after the returned job finishes. A menu flag set by the feed's header shows a modal
 * sheet of links to the other market lists, and each link closes the sheet before it navigates.
 */
@file:JvmName("ComposeHelpers")
@file:JvmMultifileClass

package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.flows.AuthStore
import app.market.movers.PullToRefreshContent
import app.trade2.HomeViewModel
import app.wallet.showModalSheet
import `fun`.beldara.app.data.Prefs
import kotlinx.coroutines.launch

/**
 * The "home" route: the home feed under pull to refresh. The header's menu button opens a sheet
 * with the other market lists; a tap on a row opens its coin, a long press its quick view.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onOpenCoin: (String) -> Unit,
    onOpenQuick: (String) -> Unit,
    onSearch: () -> Unit,
    onExplore: () -> Unit,
    onRanks: () -> Unit,
    onAlerts: () -> Unit,
    onPairs: () -> Unit,
    onCalls: () -> Unit,
    onWatchlist: () -> Unit,
    onViewAll: (String) -> Unit,
    modifier: Modifier?,
) {
    // hiltViewModel scopes the view model to the nearest ViewModelStoreOwner, so the same instance
    // survives recomposition.
    val viewModel: HomeViewModel = hiltViewModel()
    // market stays a State rather than a value and is handed to the feed, which reads it when it
    // draws.
    val market = viewModel.state.collectAsState()
    val menuOpen = remember { mutableStateOf(false) }
    val headerExpanded = remember { mutableStateOf(false) }
    // The windows follow the saved choice; the pickers write it through Prefs.setWin.
    val trendingWindow = remember { mutableStateOf(Prefs.winTrending.value) }
    val moversWindow = remember { mutableStateOf(Prefs.winMovers.value) }
    val trendingPicker = remember { mutableStateOf(false) }
    val moversPicker = remember { mutableStateOf(false) }
    // A signed-out account (null) is stored as an empty string, both here and in the collector
    // below.
    val account = remember { mutableStateOf(AuthStore.account.value ?: "") }
    // Each collector is keyed on Unit, so it starts once for the screen's life and copies every
    // new saved value into local state; a window saved elsewhere through Prefs also updates this
    // screen.
    LaunchedEffect(Unit) { Prefs.winTrending.collect { trendingWindow.value = it } }
    LaunchedEffect(Unit) { Prefs.winMovers.collect { moversWindow.value = it } }
    LaunchedEffect(Unit) { AuthStore.account.collect { account.value = it ?: "" } }
    val refreshing = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The content is built once per view model. The states passed in are read when it draws, so
    // their changes still reach the feed without rebuilding it.
    val content = remember(viewModel) {
        PullToRefreshContent(
            { menuOpen.value = true },
            onSearch,
            onPairs,
            { row -> onOpenCoin(row.key) },
            { row -> onOpenQuick(row.key) },
            onViewAll,
            viewModel,
            market,
            headerExpanded,
            trendingWindow,
            account,
            moversWindow,
            trendingPicker,
            moversPicker,
        )
    }
    PullToRefreshBox(
        refreshing.value,
        {
            // The flag is set before the launch so the indicator shows at once.
            refreshing.value = true
            scope.launch {
                // refreshAll returns a Job; join waits until that job has finished, whether it
                // succeeded or failed, and only then is the spinner cleared.
                viewModel.refreshAll().join()
                refreshing.value = false
            }
        },
        modifier ?: Modifier.fillMaxSize(),
    ) {
        // this is the PullToRefreshBox's BoxScope, passed to the prebuilt content.
        content(this)
    }
    // The sheet is composed only while menuOpen is true; dismissing it sets the flag to false,
    // which removes it.
    if (menuOpen.value) {
        showModalSheet({ menuOpen.value = false }) {
            Column(Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
                // Six label-to-callback pairs, shown in the sheet in list order.
                listOf(
                    "Explore" to onExplore,
                    "Leaderboard" to onRanks,
                    "Alerts" to onAlerts,
                    "New pairs" to onPairs,
                    "Calls" to onCalls,
                    "Watchlist" to onWatchlist,
                ).forEach { (label, open) ->
                    Box(
                        Modifier.fillMaxWidth().tappable({
                            // The flag is cleared before the callback runs, so the sheet is
                            // already closed even if the callback navigates away.
                            menuOpen.value = false
                            open()
                        }).padding(horizontal = 22.dp, vertical = 15.dp),
                    ) {
                        Text(label, style = sansStyle(16.sp, FontWeight.SemiBold))
                    }
                }
            }
        }
    }
}
