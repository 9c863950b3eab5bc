/*
 * Builds the home screen's lazy-list content as a LazyListScope lambda that emits its sections top
 * to bottom from the current HomeState. Fixed sections are always added, while the new-rows banner
 * and strip, the listings block and the error line are added only when their data calls for them.
 * The window and picker states are passed straight through to the matching trending and movers
 * headers and lists.
 */
package app.market.movers

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.trade2.HomeState
import app.trade2.HomeViewModel
import `fun`.beldara.app.core.MarketRow

/** Home feed sections, top to bottom. */
internal fun homeFeed(
    onMenu: () -> Unit,
    onSearch: () -> Unit,
    onViewListings: () -> Unit,
    onTap: (MarketRow) -> Unit,
    onOpenTrending: (MarketRow) -> Unit,
    onViewAll: (String) -> Unit,
    viewModel: HomeViewModel,
    market: State<HomeState>,
    headerExpanded: MutableState<Boolean>,
    trendingWindow: MutableState<String>,
    trendingPicker: MutableState<Boolean>,
    account: MutableState<String>,
    moversWindow: MutableState<String>,
    moversPicker: MutableState<Boolean>,
): LazyListScope.() -> Unit = {
    item { HomeHeader(onMenu, onSearch, market, headerExpanded) }
    item { RetryStrip(market) }
    item("v75-livenow") { LiveNowAnchor(onTap) }
    item(key = "home-chips", content = homeChipsItem)
    item { TrendingPreview(onTap, onOpenTrending, market) }
    // featured row first, then at most 11 of the new rows
    val featured = market.value.official
    val rows = (if (featured != null) listOf(featured) else emptyList()) +
        (market.value.mfRows ?: emptyList()).sortedByDescending { it.mcap }.take(11)
    if (rows.isNotEmpty()) {
        // Banner and strip are added together only when rows is non-empty; for example, a null
        // featured row with 15 mfRows gives the 11 largest by mcap.
        item(content = newBannerItem)
        item { MarketStrip(rows, onTap, market) }
    }
    val listings = market.value.grads ?: emptyList()
    if (listings.isNotEmpty()) {
        // Header and list are added as a pair only when grads has at least one row; a null grads
        // counts as empty.
        item { ListingsHeader(onViewListings) }
        item { ListingsList(listings, market, onTap, onOpenTrending) }
    }
    item { TrendingHeader(onViewAll, trendingWindow, trendingPicker, account) }
    item { TrendingList(viewModel, market, onTap, onOpenTrending, trendingWindow) }
    item { MoversHeader(onViewAll, moversWindow, moversPicker, account) }
    item { MoversList(viewModel, market, onTap, moversWindow) }
    if (market.value.trendingFailed) {
        // Added last, after the movers list, and only while trendingFailed is true.
        item(content = marketErrorItem)
    }
}
