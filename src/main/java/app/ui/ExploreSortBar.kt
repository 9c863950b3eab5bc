package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.trade2.ExploreTab
import `fun`.beldara.app.data.Prefs

/**
 * The time window of the trending and movers lists: movers set [moversSort], the other tabs
 * [sort], and the choice is kept in Prefs.
 */
@Composable
fun ExploreSortBar(tab: ExploreTab, sortOption: MutableState<*>, moversSort: MutableState<String>, sort: MutableState<String>) {
    val movers = tab == ExploreTab.Movers
    val window = if (movers) moversSort else sort
    WindowSelector(window.value, Modifier.padding(bottom = 8.dp), null) { w ->
        window.value = w
        Prefs.setWin(if (movers) "movers" else "trending", w, null)
    }
}
