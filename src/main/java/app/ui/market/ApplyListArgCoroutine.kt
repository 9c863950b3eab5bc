package app.ui.market

import app.trade2.ExploreTab
import androidx.compose.runtime.MutableState
import app.pager.e_2
import app.pager.s

suspend fun ApplyListArgCoroutine( requestedListState: MutableState<String?>?, pagerState: e_2) {
        // Only trending and movers are accepted; anything else, or a null state, leaves both the
        // argument and the pager alone.
        val tab = when (requestedListState?.value) {
            "trending" -> ExploreTab.Trending
            "movers" -> ExploreTab.Movers
            else -> null
        }
        if (tab != null) {
            // Cleared first, so the argument is applied once.
            requestedListState?.value = null
            pagerState.s(tab.ordinal)

        }
    }
