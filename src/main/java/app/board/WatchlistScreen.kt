/*
 * Builds the watchlist from Prefs.watch, the starred keys, and from CallsViewModel's state.
 * Matching coins among the app's rows and the separately fetched watch rows become MarketRow
 * values indexed by key, and the starred keys pick them out in starred order. A pull asks the view
 * model to refresh, and each row is drawn with MarketCard, collapsed.
 */
@file:JvmName("ScreensKt")
@file:JvmMultifileClass

package app.board

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.pages.CallsViewModel
import app.ui.Components
import app.ui.bottomInset
import app.ui.market.MarketRowAction
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.Prefs
import `fun`.beldara.app.data.toRow

/**
 * Route "watchlist": the starred coins in the order they were starred, the app's own coins from
 * its rows and the others looked up by the view model; a row opens its coin. With nothing starred,
 * a button opens the explore screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WatchlistScreen(onBack: () -> Unit, onOpenCoin: (String) -> Unit, onBrowse: () -> Unit, viewModel: CallsViewModel?) {
    val vm = viewModel ?: hiltViewModel<CallsViewModel>()
    val state by vm.state.collectAsState()
    val watched by Prefs.watch.collectAsState()
    // Both sources are merged before associateBy, which keeps the last row for a key, so a fetched
    // watch row replaces an app row with the same key.
    val byKey: Map<String, MarketRow> = state.rows.orEmpty().filter { it.coin.mint in watched }.map { it.toRow() }
        .plus(state.watch.map { it.toRow() }).associateBy { it.key }
    // Order comes from the starred keys, and unmatched keys drop out: starred A, B and C with rows
    // only for A and C give A then C.
    val rows = watched.mapNotNull { byKey[it] }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader("Watchlist", onBack, "Coins you starred, on every chain")
        PullToRefreshBox(isRefreshing = state.refreshing, onRefresh = { vm.refresh() }, modifier = Modifier.fillMaxSize()) {
            LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(18.dp, 10.dp, 18.dp, bottomInset()),
                verticalArrangement = Arrangement.spacedBy(8.dp)) {
                when {
                    watched.isEmpty() -> item {
                        Components.EmptyState("star", "No favourites yet", "Tap the star on any coin, on any of the 5 chains, to keep it here.",
                            null, "Browse coins", onBrowse)
                    }
                    // The spinner shows only until watchLoaded; after that, starred coins with no
                    // rows leave the list blank.
                    rows.isEmpty() && !state.watchLoaded -> item { Components.LoadingIndicator(2.dp, 24.dp) }
                    else -> items(rows.size, key = { rows[it].key }) { i ->
                        val row = rows[i]
                        // The card is collapsed and given an empty spark, so it draws the row's
                        // own path and no Buy button.
                        MarketCard(row, false, i, rows.size, emptyList<Double>(), MarketRowAction(onOpenCoin, row, 3), MarketRowAction(onOpenCoin, row, 4))
                    }
                }
            }
        }
    }
}
