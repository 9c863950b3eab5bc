/*
 * Makes the view model's tab follow the pager's current page and refreshes only on a change; tabs
 * needs an entry for every page index, or indexing throws.
 */
package app.ui.market

import app.trade2.ExploreTab
import app.trade2.MarketViewModel
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.flow.update

suspend fun TabSyncCoroutine( viewModel: MarketViewModel,
tabs: List<ExploreTab>, pagerState: PagerState) {
        val page = pagerState.currentPage
        val tab = tabs[page]
        val state = viewModel.state
        if (tab != state.value.tab)  {
            state.update { it.copy(tab = tab) }
                viewModel.refresh()

        }
    }
