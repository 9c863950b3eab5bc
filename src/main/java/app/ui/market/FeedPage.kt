package app.ui.market

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.hilt.navigation.compose.hiltViewModel
import app.trade2.ExploreState
import app.trade2.ExploreTab
import app.trade2.MarketViewModel
import app.ui.EmptyState
import app.ui.Spinner
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.Prefs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The explore tabs' labels, in pager order. */
val ExploreTab.label: String
    get() = when (this) {
        ExploreTab.TopMc -> "Top"
        else -> name
    }

/** The tabs shown while the search box is empty: the explore lists by key and label. */
val SEARCH_TABS: List<Pair<String, String>> = ExploreTab.entries.map { it.name to it.label }

/**
 * One explore page: the search results while a query is typed, else the [sort] list of the
 * selected chain. A failed load shows a retry; the watchlist keeps only starred coins.
 */
@Composable
fun FeedPage(
    sort: ExploreTab,
    vm: MarketViewModel,
    state: ExploreState,
    winMovers: String,
    winTrending: String,
    watchlist: Set<String>,
    open: (MarketRow) -> Unit,
) {
    val searching = state.query.isNotBlank()
    val rows = if (searching) state.search else state.lists[state.cacheKey(sort)]
        ?.let { list -> if (sort == ExploreTab.Watchlist) list.filter { it.key in watchlist } else list }
    when {
        rows == null || (searching && state.searching && rows.isEmpty()) -> Spinner(3)
        rows.isEmpty() && searching -> EmptyState("explore", "No coins found", "Try a ticker, a name or a contract address.")
        rows.isEmpty() && state.error -> EmptyState(
            "refresh", "Couldn't load this list", "Check your connection and try again.",
            actionLabel = "Retry", onAction = { vm.clearCurrentEntry() },
        )
        rows.isEmpty() && sort == ExploreTab.Watchlist -> EmptyState("star", "No favourites yet", "Star a coin to keep it here.")
        rows.isEmpty() -> EmptyState("explore", "Nothing here yet", "New coins show up here as they trade.")
        else -> LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 96.dp)) {
            items(rows, key = { it.key }) { r ->
                TrendingScreens.MarketRowItem(
                    r, sort, TrendingScreens.sparkPoints(state.sparks[r.key], r),
                    if (sort == ExploreTab.Movers) winMovers else winTrending,
                ) { open(r) }
            }
        }
    }
}

/** A search tab ([SEARCH_TABS] key): that explore list of the shared view model. */
@Composable
fun SearchResults(kind: String, open: (MarketRow) -> Unit, header: (@Composable () -> Unit)?, vm: MarketViewModel = hiltViewModel()) {
    val state by vm.uiState.collectAsState()
    val winTrending by Prefs.winTrending.collectAsState()
    val winMovers by Prefs.winMovers.collectAsState()
    val watchlist by Prefs.watch.collectAsState()
    val tab = ExploreTab.valueOf(kind)
    LaunchedEffect(tab) { vm.setSort(tab) }
    header?.invoke()
    FeedPage(tab, vm, state, winMovers, winTrending, watchlist, open)
}

/**
 * The explore search box: searches as typed; a pasted contract address whose search finds
 * exactly that coin opens it.
 */
fun MarketViewModel.onQuery(q: String, open: (MarketRow) -> Unit) {
    setQuery(q)
    val address = q.trim()
    if (!TrendingScreens.addressRegex.matches(address)) return
    viewModelScope.launch {
        val found = uiState.first { !it.searching && it.search != null && it.query == q }.search
        found?.singleOrNull { it.key.substringAfter(':').equals(address, ignoreCase = true) }?.let(open)
    }
}
