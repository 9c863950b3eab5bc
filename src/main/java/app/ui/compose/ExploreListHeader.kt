package app.ui.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.trade2.ExploreState
import app.trade2.ExploreTab
import app.trade2.MarketViewModel
import app.ui.EmptyState
import app.ui.captionStyle
import app.ui.tappable
import app.ui.market.label
import `fun`.beldara.app.core.MarketRow

// The explore list's headers and notices (ExploreContent kind 0).

/** The tab's name with its time window: movers read [moversSort], the other tabs [sort]. */
@Composable
fun ExploreListHeader(tab: ExploreTab, moversSort: MutableState<String>, sort: MutableState<String>) {
    val window = if (tab == ExploreTab.Movers) moversSort.value else sort.value
    Text(tab.label + " \u00b7 " + window, Modifier.padding(start = 4.dp, top = 14.dp, bottom = 8.dp), style = captionStyle(15.sp))
}

/** The chains whose all-chain trending list failed, with a retry. */
@Composable
fun FailedChainsNotice(onRowClick: (String) -> Unit, viewModel: MarketViewModel, state: MutableState<ExploreState>) {
    EmptyState(
        "refresh", "Couldn't load " + state.value.failed.joinToString(", "), "Check your connection and try again.",
        actionLabel = "Retry", onAction = { viewModel.clearCurrentEntry() },
    )
}

/** Shown over a list that some chains did not answer for. */
@Composable
fun PartialResultsNotice(viewModel: MarketViewModel, state: MutableState<ExploreState>) {
    Text(
        "No answer from " + state.value.failed.joinToString(", ") + " \u00b7 Retry",
        Modifier.padding(start = 4.dp, bottom = 8.dp).tappable(onClick = { viewModel.clearCurrentEntry() }),
        style = captionStyle(13.sp),
    )
}

/** "Results" over the search's rows, with their count once the search answered. */
@Composable
fun SearchResultsHeader(results: List<MarketRow>?, state: MutableState<ExploreState>) {
    val count = results?.size?.let { " ($it)" } ?: ""
    Text("Results for \u201c" + state.value.query.trim() + "\u201d" + count, Modifier.padding(start = 4.dp, top = 14.dp, bottom = 8.dp), style = captionStyle(15.sp))
}

/** The tab's empty list: a failed load with its retry, the empty watchlist, or nothing yet. */
@Composable
fun EmptyTabContent(tab: ExploreTab, viewModel: MarketViewModel, state: MutableState<ExploreState>) {
    when {
        state.value.error -> EmptyState(
            "refresh", "Couldn't load this list", "Check your connection and try again.",
            actionLabel = "Retry", onAction = { viewModel.clearCurrentEntry() },
        )
        tab == ExploreTab.Watchlist -> EmptyState("star", "No favourites yet", "Tap the star on any coin, on any of the 5 chains, to keep it here.")
        else -> EmptyState("explore", "Nothing here yet", "New coins show up here as they trade.")
    }
}
