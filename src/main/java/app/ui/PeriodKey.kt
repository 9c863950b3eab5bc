package app.ui

import app.trade2.ExploreTab
import `fun`.beldara.app.data.Prefs

/**
 * The list window a tab reads: Trending and Movers follow their ribbon timeframe, New is the
 * 5-minute list, the rest are 24-hour lists.
 */
fun ExploreTab.periodKey(): String = when (this) {
    ExploreTab.Trending -> Prefs.winTrending.value
    ExploreTab.Movers -> Prefs.winMovers.value
    ExploreTab.New -> "5m"
    else -> "24h"
}
