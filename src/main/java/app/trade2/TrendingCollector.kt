package app.trade2

import `fun`.beldara.app.data.Prefs
import kotlinx.coroutines.flow.merge

/** Merges the trending and movers window prefs and reacts to every emission of either. */
internal suspend fun MarketViewModel.trendingCollector() {
    // Either pref emitting triggers a full load; emissions are neither deduplicated nor combined.
    merge(Prefs.winTrending, Prefs.winMovers).collect { refresh() }
}
