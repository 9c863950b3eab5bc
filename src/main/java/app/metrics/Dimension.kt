package app.metrics

import app.trade2.ExploreTab
import app.ui.periodKey
import `fun`.beldara.app.core.MarketRow

/** The change window a tab's lists are keyed, fetched and sorted by. */
object Dimension {
    fun keyOf(tab: ExploreTab): String = tab.periodKey()

    fun metricFor(tab: ExploreTab): String = tab.periodKey()

    /** The row's change over [metric]; unknown counts as no change. */
    fun metricValue(row: MarketRow, metric: String): Double = row.ch(metric) ?: 0.0
}
