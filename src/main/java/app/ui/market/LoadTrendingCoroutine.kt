package app.ui.market

import app.pager.e_2
import app.pager.s

// Moves the explore pager to page 4.
suspend fun LoadTrendingCoroutine( pagerState: e_2) {
            // A literal index, not a tab ordinal, so reordering ExploreTab does not change it.
            pagerState.s(4)

    }
