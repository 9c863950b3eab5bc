package app.market.movers

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.market.MarketFormatter
import app.market2.LiveRow
import app.market2.refreshListRoutine
import app.theme.NeonTheme
import app.trade2.ExploreTab
import app.trade2.HomeState
import app.trade2.HomeViewModel
import app.ui.EmptyState
import app.ui.HeaderIcon
import app.ui.MiniChart
import app.ui.PercentChange
import app.ui.RowDivider
import app.ui.SectionHeader
import app.ui.TokenIcon
import app.ui.cardSurface
import app.ui.market.TrendingScreens
import app.ui.monoStyle
import app.ui.sansStyle
import app.ui.tappable
import app.ui.titleStyle
import `fun`.beldara.app.core.MarketRow

// The home feed's sections, in the order homeFeed adds them.

/** Title row with the live rate, search and the menu button ([headerExpanded] while its sheet shows). */
@Composable
internal fun HomeHeader(onMenu: () -> Unit, onSearch: () -> Unit, market: State<HomeState>, headerExpanded: MutableState<Boolean>) {
    Row(Modifier.fillMaxWidth().padding(top = 10.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("Home", style = titleStyle(22.sp))
            val rate = market.value.newPerMin
            Text(
                if (rate > 0) "LIVE \u00b7 $rate new/min" else "LIVE",
                style = monoStyle(11.sp, FontWeight.SemiBold, NeonTheme.colors.up),
            )
        }
        HeaderIcon("explore", NeonTheme.colors.ink, onClick = onSearch)
        Spacer(Modifier.width(8.dp))
        HeaderIcon("filter", NeonTheme.colors.ink, headerExpanded.value, onMenu)
    }
}

/** Shown while the lists on screen are last session's, until the network answers. */
@Composable
internal fun RetryStrip(market: State<HomeState>) {
    if (market.value.fromCache) {
        Text(
            "Showing saved prices \u2014 updating\u2026",
            Modifier.fillMaxWidth().padding(top = 6.dp),
            style = sansStyle(12.sp, color = NeonTheme.colors.muted),
        )
    }
}

/** Coins streaming live now (site /api/live, read again every 20 s); nothing is drawn while none is live. */
@Composable
internal fun LiveNowAnchor(onTap: (MarketRow) -> Unit) {
    val rows = remember { mutableStateOf<List<*>?>(null) }
    LaunchedEffect(Unit) { refreshListRoutine(null, rows) }
    val live = rows.value.orEmpty().filterIsInstance<LiveRow>().filter { it.live && it.mint.isNotBlank() }
        .map { MarketRow(it.mint, it.name, it.symbol, it.image, "solana", 0.0, 0.0) }
    if (live.isNotEmpty()) {
        Spacer(Modifier.height(12.dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(live, key = { it.key }) { row ->
                Row(
                    Modifier.cardSurface(14.dp).tappable({ onTap(row) }).padding(horizontal = 10.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("\u25CF LIVE ", style = monoStyle(11.sp, FontWeight.Bold, NeonTheme.colors.down))
                    Text("\$" + row.symbol, style = sansStyle(13.sp, FontWeight.Bold))
                }
            }
        }
    }
}

/** King of the hill: the card for market.kothRow with its price path. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun TrendingPreview(onTap: (MarketRow) -> Unit, onOpenTrending: (MarketRow) -> Unit, market: State<HomeState>) {
    val row = market.value.kothRow ?: return
    Spacer(Modifier.height(16.dp))
    Column(
        Modifier.fillMaxWidth().cardSurface(22.dp)
            .combinedClickable(onLongClick = { onOpenTrending(row) }, onClick = { onTap(row) })
            .padding(16.dp),
    ) {
        Text("King of the hill", style = monoStyle(11.sp, FontWeight.Bold, NeonTheme.colors.gold))
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            TokenIcon(row.icon, row.symbol, 44, row.chain, 16, null)
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(row.name, maxLines = 1, overflow = TextOverflow.Ellipsis, style = sansStyle(16.sp, FontWeight.Bold))
                Text("\$" + row.symbol, style = monoStyle(12.sp, FontWeight.Medium, NeonTheme.colors.muted))
            }
            Text(MarketFormatter.formatCompactUsd(row.mcap), style = monoStyle(16.sp, FontWeight.Bold))
        }
        val path = market.value.kothPath.ifEmpty { row.path }
        MiniChart(path, NeonTheme.colors.up, Modifier.fillMaxWidth().height(56.dp).padding(top = 10.dp), 0f)
    }
}

/** A row of coin tiles: [rows] in order. */
@Composable
internal fun MarketStrip(rows: List<MarketRow>, onTap: (MarketRow) -> Unit, market: State<HomeState>) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(9.dp), contentPadding = PaddingValues(end = 18.dp)) {
        items(rows, key = { it.key }) { row ->
            Column(Modifier.width(128.dp).cardSurface(18.dp).tappable({ onTap(row) }).padding(12.dp)) {
                TokenIcon(row.icon, row.symbol, 34, row.chain, 13, null)
                Spacer(Modifier.height(8.dp))
                Text("\$" + row.symbol, maxLines = 1, overflow = TextOverflow.Ellipsis, style = sansStyle(13.5.sp, FontWeight.Bold))
                Text(MarketFormatter.formatCompactUsd(row.mcap), style = monoStyle(12.sp, FontWeight.SemiBold, NeonTheme.colors.muted))
                MiniChart(market.value.sparks[row.key] ?: row.path, NeonTheme.colors.up, Modifier.fillMaxWidth().height(22.dp).padding(top = 6.dp), 0f)
            }
        }
    }
}

@Composable
internal fun ListingsHeader(onViewListings: () -> Unit) {
    Spacer(Modifier.height(22.dp))
    SectionHeader("About to graduate", icon = "rocket", color = NeonTheme.colors.teal, count = null, onViewAll = onViewListings)
    Spacer(Modifier.height(11.dp))
}

/** Coins furthest along their bonding curve. */
@Composable
internal fun ListingsList(listings: List<MarketRow>, market: State<HomeState>, onTap: (MarketRow) -> Unit, onOpenTrending: (MarketRow) -> Unit) {
    RowList(listings.take(6), ExploreTab.New, "1h", market, onTap)
}

@Composable
internal fun LazyItemScope.TrendingHeader(onViewAll: (String) -> Unit, window: MutableState<String>, picker: MutableState<Boolean>, account: MutableState<String>) {
    MoverListItem(onViewAll, window, picker, account, 1)(this)
}

@Composable
internal fun TrendingList(viewModel: HomeViewModel, market: State<HomeState>, onTap: (MarketRow) -> Unit, onOpenTrending: (MarketRow) -> Unit, window: MutableState<String>) {
    val rows = market.value.trending
    when {
        rows == null -> LoadingRows()
        rows.isEmpty() -> EmptyState("fire", "Nothing trending", "Pull down to refresh.", null, "Retry", { viewModel.refreshAll() })
        else -> RowList(rows, ExploreTab.Trending, window.value, market, onTap)
    }
}

@Composable
internal fun LazyItemScope.MoversHeader(onViewAll: (String) -> Unit, window: MutableState<String>, picker: MutableState<Boolean>, account: MutableState<String>) {
    MoverListItem(onViewAll, window, picker, account, 0)(this)
}

@Composable
internal fun MoversList(viewModel: HomeViewModel, market: State<HomeState>, onTap: (MarketRow) -> Unit, window: MutableState<String>) {
    val rows = market.value.movers
    when {
        rows == null -> LoadingRows()
        rows.isEmpty() -> EmptyState("bolt", "Quiet hour", "No big movers right now. Pull down to refresh.")
        else -> RowList(rows, ExploreTab.Movers, window.value, market, onTap)
    }
}

/** Rows in one card, a divider between each two. */
@Composable
private fun RowList(rows: List<MarketRow>, tab: ExploreTab, window: String, market: State<HomeState>, onTap: (MarketRow) -> Unit) {
    Column(Modifier.fillMaxWidth().cardSurface(22.dp)) {
        rows.forEachIndexed { index, row ->
            if (index > 0) RowDivider()
            TrendingScreens.MarketRowItem(row, tab, TrendingScreens.sparkPoints(market.value.sparks[row.key], row), window) { onTap(row) }
        }
    }
}

@Composable
private fun LoadingRows() {
    Column(Modifier.fillMaxWidth().cardSurface(22.dp).padding(vertical = 8.dp)) {
        repeat(3) {
            Spacer(Modifier.fillMaxWidth().height(38.dp).padding(horizontal = 14.dp, vertical = 6.dp).cardSurface(10.dp))
        }
    }
}
