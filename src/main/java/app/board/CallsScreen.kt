/*
 * Builds the calls screen from a CallsViewModel state: a chip row picks one of three tabs, and a
 * pull-to-refresh list shows an account panel followed by either the latest calls or a caller
 * ranking. Local Compose states hold the tab, the call sheet's open flag and its form fields, and
 * the panel and sheet share the account and that flag through them. A pull and the sheet's
 * callback both reload through vm.refresh.
 */
@file:JvmName("ScreensKt")
@file:JvmMultifileClass

package app.board

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.lazy.LazyItemScope
import app.navigation.screens.CallListContent
import app.pages.CallsViewModel
import app.theme.NeonTheme
import app.ui.Components
import app.ui.bottomInset
import app.wallet.showModalSheet
import `fun`.beldara.app.data.Leader
import `fun`.beldara.app.data.XAccount
import java.util.Locale
import profile.formatMultiple

/**
 * The chip order sets the tab index: 0 is the latest calls, 1 ranks callers by average and 2 by
 * best call.
 */
private val CALL_TABS = listOf("Latest", "Top average", "Top best")

/**
 * Route "calls": a row to make a call (connecting X first), the latest calls (tapping one opens its
 * coin) and the callers ranked by average or best call (tapping one opens the caller).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CallsScreen(onBack: () -> Unit, onOpenCoin: (String) -> Unit, onOpenCaller: (String) -> Unit, viewModel: CallsViewModel?) {
    // A view model that is passed in is used as it is; otherwise one is taken from Hilt.
    val vm = viewModel ?: hiltViewModel<CallsViewModel>()
    val state by vm.state.collectAsState()
    val tab = remember { mutableIntStateOf(0) }
    val colors = NeonTheme.colors
    val calls = state.calls
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The panel and the call sheet read the account through these states.
    val account by XAccount.me.collectAsState()
    val me = remember { mutableStateOf(account) }
    // Copied on every recomposition, so anything holding me sees the latest account from
    // XAccount.me.
    me.value = account
    val sheet = remember { mutableStateOf(false) }
    val coin = remember { mutableStateOf("") }
    val reason = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val posting = remember { mutableStateOf(false) }
    // The sheet is composed only while the flag is true; close resets the flag, and the lambda
    // handed to PostSheet clears the coin and reason fields and reloads the feed.
    if (sheet.value) {
        val close = { sheet.value = false }
        showModalSheet(close) {
            Column(Modifier.padding(22.dp, 8.dp, 22.dp, 28.dp)) {
                with(PostSheet(scope, { coin.value = ""; reason.value = ""; vm.refresh() }, close, me, coin, reason, error, posting)) { Content() }
            }
        }
    }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader("Calls", onBack, "Coins called on X, and how they did since")
        LazyRow(contentPadding = PaddingValues(18.dp, 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(CALL_TABS.size) { i -> Components.Chip(CALL_TABS[i], tab.intValue == i) { tab.intValue = i } }
        }
        PullToRefreshBox(isRefreshing = state.refreshing, onRefresh = { vm.refresh() }, modifier = Modifier.fillMaxSize()) {
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(18.dp, 6.dp, 18.dp, bottomInset()),
                verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The panel is always the list's first item and receives the same flag that opens
                // the sheet above.
                item(content = CallsPanelContent(context, me, sheet))
                // Null calls means nothing has loaded yet, unlike an empty list.
                val ranking: List<Leader>? = when (tab.intValue) {
                    // Null selects the latest-calls branch; the ranking tabs turn missing leaders
                    // into an empty list, which shows the empty message instead.
                    0 -> null
                    1 -> calls?.leaders?.byAverage.orEmpty()
                    else -> calls?.leaders?.byBest.orEmpty()
                }
                when {
                    // Branch order matters: a feed that has not loaded yet shows the spinner on
                    // every tab before any tab-specific check runs.
                    calls == null -> item { Components.LoadingIndicator(2.dp, 24.dp) }
                    // On the latest tab, an empty feed shows this message; otherwise at most the
                    // first 40 calls are listed, keyed by call id.
                    ranking == null && calls.calls.isEmpty() -> item { Text("No calls yet.", style = Components.bodyStyle(14.sp, color = colors.muted)) }
                    // Each call row opens its caller or its coin.
                    ranking == null -> calls.calls.take(40).let { page ->
                        items(page.size, key = { page[it].id },
                            itemContent = CallListContent(page, onOpenCaller, onOpenCoin, 1) as @Composable LazyItemScope.(Int) -> Unit)
                    }
                    // Reached only on a ranking tab, since ranking is non-null past the branches
                    // above.
                    ranking.isEmpty() -> item { Text("No callers ranked yet.", style = Components.bodyStyle(14.sp, color = colors.muted)) }
                    else -> items(ranking, key = { it.xUserId }) { leader ->
                        val figure = if (tab.intValue == 1) String.format(Locale.US, "%+.0f%%", leader.avgPct) else formatMultiple(leader.best?.peakMultiple ?: 1.0)
                        // The whole card is the tap target and opens this caller by X user id.
                        Row(Components.pressable(3, Components.card(Modifier.fillMaxWidth()), { onOpenCaller(leader.xUserId) }, true).padding(14.dp),
                            verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text("@" + leader.handle, style = Components.titleStyle(15.sp, color = colors.ink))
                                // An en dash is shown when the caller has no best call.
                                Text("${leader.calls} calls · best \$" + (leader.best?.symbol ?: "\u2013"), style = Components.bodyStyle(12.5.sp, color = colors.muted))
                            }
                            // Only a negative average on tab 1 uses the down color; the best tab
                            // always uses the up color.
                            Text(figure, style = Components.numberStyle(15.sp, color = if (tab.intValue == 1 && leader.avgPct < 0) colors.down else colors.up))
                        }
                    }
                }
            }
        }
    }
}
