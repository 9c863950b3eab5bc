/*
 * Builds the alerts screen from two flows, Inbox.items and Prefs.alerts, as one lazy column. A
 * price-alert header and the alerts block come first, then an activity header followed by either
 * the empty placeholder or one keyed row per inbox item. The shared WatchlistRoute pieces become
 * item content through asItem.
 */
package app.board

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.bottomInset
import `fun`.beldara.app.data.Inbox
import `fun`.beldara.app.data.InboxItem
import `fun`.beldara.app.data.Prefs

/**
 * Route "alerts": the saved price alerts (tapping one opens its coin, Remove drops it), then the
 * in-app notices, newest first; a notice with a coin key opens that coin.
 */
@Composable
fun InboxScreen(onBack: () -> Unit, onOpenCoin: (String) -> Unit) {
    val items by Inbox.items.collectAsState()
    val saved by Prefs.alerts.collectAsState()
    // Remembered once and overwritten with the latest saved alerts on every recomposition, so
    // PriceAlertsContent keeps one state holder that still follows Prefs.
    val alerts = remember { mutableStateOf(saved) }
    alerts.value = saved
    val now = System.currentTimeMillis()
    // Remembered per onOpenCoin so the rows get a stable callback; an item whose key is null opens
    // nothing.
    val open: (InboxItem) -> Unit = remember(onOpenCoin) { { item -> item.key?.let(onOpenCoin) } }
    Column(Modifier.fillMaxSize()) {
        ScreenHeader("Alerts", onBack, "Price alerts and what moved")
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(0.dp, 6.dp, 0.dp, bottomInset()),
            verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item(content = WatchlistRoute.headerPriceAlerts.asItem())
            item { PriceAlertsContent(alerts) { onOpenCoin(it.key) } }
            item(content = WatchlistRoute.headerActivity.asItem())
            if (items.isEmpty()) {
                item(content = WatchlistRoute.emptyPulse.asItem())
            } else {
                val row = InboxItemRow(items, open, now)
                // Keyed by item id, so a notice arriving at the front does not shift the other
                // rows' state.
                items(items.size, key = { items[it].id }) { i -> row(this, i) }
            }
        }
    }
}

/** One of the shared list pieces as a lazy item's content. */
@Suppress("UNCHECKED_CAST")
internal fun WatchlistRoute.asItem(): @Composable LazyItemScope.() -> Unit = this as @Composable LazyItemScope.() -> Unit
