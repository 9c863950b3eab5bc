package app.ui.market

import androidx.compose.foundation.pager.PagerState

// Moves the explore pager to page 4.
suspend fun LoadTrendingCoroutine( pagerState: PagerState) {
            // A literal index, not a tab ordinal, so reordering ExploreTab does not change it.
            pagerState.scrollToPage(4)

    }
