package app.ui.market

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.trade2.ExploreState
import app.trade2.ExploreTab
import app.trade2.MarketViewModel
import app.ui.SkeletonRows
import `fun`.beldara.app.core.MarketRow

// The explore list's rows and loading items (ExploreContent kind 0).

/** Skeleton rows while the search runs. */
@Composable
fun SearchLoading(viewModel: MarketViewModel) = SkeletonRows(3) {}

/** Skeleton rows while the tab's list loads. */
@Composable
fun ListLoading(viewModel: MarketViewModel) = SkeletonRows(8) {}

/** The search's rows; a tap hands on the row's key. */
@Composable
fun SearchResultRows(results: List<MarketRow>, onRowClick: (String) -> Unit) {
    Column {
        for (r in results) {
            TrendingScreens.MarketRowItem(r, ExploreTab.Trending, TrendingScreens.sparkPoints(null, r)) { onRowClick(r.key) }
        }
    }
}

/** One row of the tab's list, its change for the window [sortKey]; a tap hands on the row's key. */
@Composable
fun MarketRowItem(row: MarketRow, count: Int, tab: ExploreTab, sortKey: String, onRowClick: (String) -> Unit, state: MutableState<ExploreState>) {
    TrendingScreens.MarketRowItem(row, tab, TrendingScreens.sparkPoints(state.value.sparks[row.key], row), sortKey) { onRowClick(row.key) }
}
