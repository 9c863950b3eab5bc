/*
 * Turns a requested list name into an explore tab, clears the request and jumps the pager to that
 * tab's page; a null holder, null value or unknown name changes nothing.
 */
package app.ui.market

import app.trade2.ExploreTab
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.pager.PagerState

suspend fun ApplyListArgCoroutine( requestedListState: MutableState<String?>?, pagerState: PagerState) {
        val tab = when (requestedListState?.value) {
            "trending" -> ExploreTab.Trending
            "movers" -> ExploreTab.Movers
            else -> null
        }
        if (tab != null) {
            requestedListState?.value = null
            pagerState.scrollToPage(tab.ordinal)

        }
    }
