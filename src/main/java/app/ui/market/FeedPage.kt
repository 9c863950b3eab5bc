package app.ui.market

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.hilt.navigation.compose.hiltViewModel
import app.trade2.ExploreState
import app.trade2.ExploreTab
import app.trade2.MarketViewModel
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
 * One explore page, drawn by [ExploreContent]: the search's results over the [sort] list of the
 * selected chain, with the window bar, a failed load's retry and the watchlist's starred coins.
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
    val rows = state.lists[state.cacheKey(sort)]
        ?.let { list -> if (sort == ExploreTab.Watchlist) list.filter { it.key in watchlist } else list }
    val exploreState = remember(state) { mutableStateOf(state) }
    val moversSort = remember(winMovers) { mutableStateOf(winMovers) }
    val trendingSort = remember(winTrending) { mutableStateOf(winTrending) }
    val sortOption = remember { mutableStateOf<Any?>(null) }
    // Rows are handed on by key, from the list or the search's results.
    val onRowClick: (String) -> Unit = { key -> (rows.orEmpty() + state.search.orEmpty()).firstOrNull { it.key == key }?.let(open) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(start = 18.dp, end = 18.dp, bottom = 96.dp)) {
        ExploreContent(onRowClick, rows?.let { ArrayList(it) }, sort, vm, exploreState, moversSort, trendingSort, sortOption)(this)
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
        val found = uiState.first { it.query != q || (!it.searching && it.search != null) }.takeIf { it.query == q }?.search
        found?.singleOrNull { it.key.substringAfter(':').equals(address, ignoreCase = true) }?.let(open)
    }
}
