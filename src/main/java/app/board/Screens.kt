/*
 * Renders the leaderboard. A chip row picks one of four tabs, and the matching list from
 * LeaderboardViewModel's uiState is mapped into LbRow values that LbRowItem draws with a 1-based
 * rank. Pull-to-refresh and the view model's reloads update uiState, which recomposes the list. A
 * null list means it is still loading, and an empty one shows either the error text or the empty
 * text.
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.NeonTheme
import app.ui.Components
import app.ui.bottomInset
import `fun`.beldara.app.data.FunName
import java.util.Locale
import kotlinx.coroutines.launch
import profile.formatMultiple

/**
 * The chip order must match the tab indices in the when below: 0 traders, 1 creators, 2 coins, and
 * any other index callers.
 */
private val LB_TABS = listOf("Traders", "Creators", "Coins", "Callers")

/**
 * Route "ranks": top traders, creators, coins and callers, reloaded by the view model's timer and
 * by pulling down. Traders and creators open their profile, coins their page.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LeaderboardScreen(onBack: () -> Unit, onOpenCoin: (String) -> Unit, onOpenUser: (String) -> Unit, viewModel: LeaderboardViewModel?) {
    val vm = viewModel ?: hiltViewModel<LeaderboardViewModel>()
    val state by vm.uiState.collectAsState()
    // Plain remember, so the chosen tab returns to Traders whenever the screen is composed anew.
    val tab = remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    val colors = NeonTheme.colors
    // Each row: a title, a line under it, the figure on the right and what a tap opens.
    val rows: List<LbRow>? = when (tab.intValue) {
        // Traders and creators both show the wallet's name from FunName and open the profile; the
        // figure is volume formatted through usd().
        0 -> state.traders?.map { LbRow(FunName.of(it.wallet), "${it.trades} trades", usd(it.volUsd), { onOpenUser(it.wallet) }) }
        1 -> state.creators?.map { LbRow(FunName.of(it.wallet), "${it.coins} coins · fees ${usd(it.feesUsd)}", usd(it.volUsd), { onOpenUser(it.wallet) }) }
        // Coins open by mint. Callers, below, turn winRate from a fraction into a whole percent,
        // so 0.625 becomes "63%", and they get no tap action.
        2 -> state.coins?.map { LbRow("$" + it.coin.symbol, it.coin.name, usd(it.mcapUsd), { onOpenCoin(it.coin.mint) }) }
        else -> state.callers?.map { LbRow("@" + it.handle, "${it.calls} calls · win " + String.format(Locale.US, "%.0f%%", it.winRate * 100),
            formatMultiple(it.avgPeak), null) }
    }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader("Leaderboard", onBack, "Top traders, creators, coins and callers")
        LazyRow(contentPadding = PaddingValues(18.dp, 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(LB_TABS.size) { i -> Components.Chip(LB_TABS[i], tab.intValue == i) { tab.intValue = i } }
        }
        // The refresh runs in this composition's scope, so it is cancelled if the screen leaves
        // composition; the spinner follows state.refreshing.
        PullToRefreshBox(isRefreshing = state.refreshing, onRefresh = { scope.launch { vm.launchRefresh() } }, modifier = Modifier.fillMaxSize()) {
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(18.dp, 6.dp, 18.dp, bottomInset()),
                verticalArrangement = Arrangement.spacedBy(8.dp)) {
                when {
                    rows == null -> item { Components.LoadingIndicator(2.dp, 24.dp) }
                    rows.isEmpty() -> item {
                        // The error text shows only when the list came back empty; rows that did
                        // load stay on screen even when state.error is set.
                        Text(if (state.error) "Couldn't load the leaderboard. Pull to retry." else "Nobody here yet.",
                            style = Components.bodyStyle(14.sp, color = colors.muted))
                    }
                    else -> itemsIndexed(rows) { i, r -> LbRowItem(i + 1, r) }
                }
            }
        }
    }
}

private class LbRow(val title: String, val sub: String, val figure: String, val open: (() -> Unit)?)

/**
 * Compact dollar figures: 2,500,000 gives "$2.5M", 1,500 gives "$1.5K" and 999.5 gives "$999.50";
 * exactly 1e6 already reads "$1.0M".
 */
private fun usd(v: Double): String = when {
    v >= 1e6 -> String.format(Locale.US, "$%.1fM", v / 1e6)
    v >= 1e3 -> String.format(Locale.US, "$%.1fK", v / 1e3)
    else -> String.format(Locale.US, "$%.2f", v)
}

@Composable
private fun LbRowItem(rank: Int, row: LbRow) {
    val colors = NeonTheme.colors
    val base = Components.card(Modifier.fillMaxWidth())
    // Only rows with an open action get the press handling; caller rows stay a plain card.
    Row((if (row.open != null) Components.pressable(3, base, row.open, true) else base).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Text("#$rank", Modifier.padding(end = 12.dp), style = Components.numberStyle(14.sp, color = colors.muted))
        Column(Modifier.weight(1f)) {
            Text(row.title, maxLines = 1, style = Components.titleStyle(15.sp, color = colors.ink))
            Text(row.sub, maxLines = 1, style = Components.bodyStyle(12.5.sp, color = colors.muted))
        }
        // The figure always uses the up colour, whatever the tab.
        Text(row.figure, style = Components.numberStyle(15.sp, color = colors.up))
    }
}
