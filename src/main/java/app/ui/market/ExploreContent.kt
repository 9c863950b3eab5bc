/*
 * Holds a single function object that does one of two jobs, chosen by which secondary constructor
 * built it. The list variant fills a LazyListScope with one explore tab's items: a header, a sort
 * bar, a failed-chains notice, search results and the tab's own rows. The game variant builds a
 * configured WebView and wires a JavaScript bridge to three state holders. It then stores the
 * WebView in a holder and returns it. The private constructor packs both variants' arguments into
 * shared untyped fields, and invoke casts them back according to kind, so each field's meaning
 * depends on the constructor used.
 */
package app.ui.market

import android.content.Context
import android.content.SharedPreferences
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.autolaunch.GameApi
import app.autolaunch.GameCoin
import app.autolaunch.GameWebViewClient
import app.autolaunch.ScoreBridge
import app.autolaunch.StateUpdater
import app.autolaunch.WebViewResizeListener
import app.trade2.ExploreState
import app.trade2.ExploreTab
import app.trade2.MarketViewModel
import app.ui.ExploreSortBar
import app.ui.compose.EmptyTabContent
import app.ui.compose.ExploreListHeader
import app.ui.compose.FailedChainsNotice
import app.ui.compose.PartialResultsNotice
import app.ui.compose.SearchResultsHeader
import `fun`.beldara.app.core.MarketRow

// kind 0 builds the explore list, any other kind builds the game web view.
class ExploreContent private constructor(
    val kind: Int,
    val scope: Any?,                      // tab (kind 0) or game slug
    val game: Any?,                       // market rows (kind 0) or game
    val exploreState: MutableState<*>,
    val text: MutableState<*>,
    val transferStatus: MutableState<*>,
    val extra: MutableState<*>,
    val prefs: Any?,                      // row click callback (kind 0) or preferences
    val wsRef: Any?                       // view model (kind 0) or web view holder
) : (Any) -> Any
{
    // List variant: moversSort goes into text, sort into transferStatus, sortOption into extra,
    // onRowClick into prefs and viewModel into wsRef; invoke then needs a LazyListScope.
    constructor(
        onRowClick: (String) -> Unit,
        rows: ArrayList<MarketRow>?,
        tab: ExploreTab,
        viewModel: MarketViewModel,
        exploreState: MutableState<ExploreState>,
        moversSort: MutableState<String>,
        sort: MutableState<String>,
        sortOption: MutableState<*>
    ) : this(0, tab, rows, exploreState, moversSort, sort, sortOption, onRowClick, viewModel)

    // Game variant: proofKey goes into extra and webViewHolder into wsRef; invoke then needs an
    // Android Context and returns the new WebView.
    constructor(
        slug: String,
        game: GameCoin?,
        prefs: SharedPreferences,
        exploreState: MutableState<*>,
        text: MutableState<*>,
        transferStatus: MutableState<*>,
        proofKey: MutableState<String>,
        webViewHolder: MutableState<WebView?>
    ) : this(1, slug, game, exploreState, text, transferStatus, proofKey, prefs, webViewHolder)

    // ctx must match kind, and a mismatch throws ClassCastException at the first cast; the list
    // branch only appends items and yields Unit.
    override fun invoke(ctx : Any):Any
    {
        return when(kind) {
            0 -> {
                val listScope = ctx as LazyListScope
                val tab = scope as ExploreTab
                val state = exploreState as MutableState<ExploreState>
                val moversSort = text as MutableState<String>
                val sort = transferStatus as MutableState<String>
                // The list header is left out while the trending tab shows failed chains
                if (!(tab == ExploreTab.Trending &&
                        state.value.isEvmSearch() &&
                        state.value.failed.isNotEmpty())
                ) {
                    listScope.item { ExploreListHeader(tab, moversSort, sort) }
                }
                // Only Trending and Movers get a sort bar; it also receives the sortOption holder
                // kept in extra.
                if (tab == ExploreTab.Trending || tab == ExploreTab.Movers) {
                    listScope.item { ExploreSortBar(tab, extra, moversSort, sort) }
                }
                val viewModel = wsRef as MarketViewModel
                val onRowClick = prefs as (String) -> Unit
                // This is the same condition that drops the list header above, so the
                // failed-chains notice and the all-chains caption take the header's place.
                if (tab == ExploreTab.Trending &&
                    state.value.isEvmSearch() &&
                    state.value.failed.isNotEmpty()
                ) {
                    listScope.item { FailedChainsNotice(onRowClick, viewModel, state) }
                    listScope.item { with(ExploreItems.TrendingHeader) { Content() } }
                }
                // Search results show once the query has at least two characters
                if (!state.value.query.isBlank() && state.value.query.trim().length >= 2) {
                    val results = state.value.search
                    listScope.item { SearchResultsHeader(results, state) }
                    // A null search result means the search is still pending and shows loading; an
                    // empty list shows the no-coins placeholder instead.
                    if (results == null) {
                        listScope.item { SearchLoading(viewModel) }
                    } else if (results.isEmpty()) {
                        listScope.item { with(ExploreItems.NoCoinsPlaceholder) { Content() } }
                    } else {
                        listScope.item { SearchResultRows(results, onRowClick) }
                    }
                    // This caption closes the search section and separates it from the tab's own
                    // rows below.
                    listScope.item { with(ExploreItems.ListHeader) { Content() } }
                }
                // The tab's rows follow the same three-way split: null shows loading, empty shows
                // EmptyTabContent, and anything else shows the rows.
                val rows = game as ArrayList<MarketRow>?
                if (rows == null) {
                    listScope.item { ListLoading(viewModel) }
                } else if (rows.isEmpty()) {
                    listScope.item { EmptyTabContent(tab, viewModel, state) }
                } else {
                    // The partial notice shows only when this tab is the one the state belongs to,
                    // some chains failed, and the tab is not Watchlist; its fixed key "partial"
                    // keeps it as one stable item.
                    if (tab == state.value.tab &&
                        state.value.failed.isNotEmpty() &&
                        tab != ExploreTab.Watchlist
                    ) {
                        listScope.item(key = "partial") { PartialResultsNotice(viewModel, state) }
                    }
                    val count = rows.size
                    // Movers reads its own sort holder, and every other tab shares the general
                    // sort value.
                    val sortKey = if (tab == ExploreTab.Movers) moversSort.value else sort.value
                    // Lazy list keys must be unique, so two rows with the same key make the list
                    // throw when it lays out.
                    listScope.items(rows, key = { it.key }) { row ->
                        MarketRowItem(row, count, tab, sortKey, onRowClick, state)
                    }
                }
                Unit
            }
            else -> {
                val ctxv = ctx as Context

                val wv = WebView(ctxv).apply {
                    settings.javaScriptEnabled = true
                    settings.domStorageEnabled = true
                    settings.mediaPlaybackRequiresUserGesture = false
                    // The page gets an opaque white background, and zoom and content access are
                    // turned off for the game view.
                    setBackgroundColor(0xFFFFFFFF.toInt())

                    settings.loadWithOverviewMode = false
                    settings.useWideViewPort = true
                    settings.allowContentAccess = false
                    settings.setSupportZoom(false)

                    // ---- Block WebView native scrollbar ----
                    isVerticalScrollBarEnabled = false
                    overScrollMode = android.view.View.OVER_SCROLL_NEVER

                    // This resize listener stays attached for every layout, unlike the one-shot
                    // loader below.
                    addOnLayoutChangeListener(WebViewResizeListener())
                    webChromeClient = WebChromeClient()

                    webViewClient = GameWebViewClient(ctxv)

                    // The page reaches ScoreBridge under the name "MFApp"; in this variant
                    // exploreState, text and transferStatus are the game's own holders that
                    // StateUpdater receives.
                    addJavascriptInterface(ScoreBridge(StateUpdater(exploreState, text, transferStatus)), "MFApp")

                    val slug = scope as String
                    val base = GameApi.buildPlayUrl(slug, game as GameCoin?)

                    // Only the "hodl-defense" slug appends a cached proof, read with the key held
                    // in extra; every other slug loads the base URL as built.
                    val proof = if (slug == "hodl-defense")
                        GameApi.cachedProof(prefs as SharedPreferences, (extra as MutableState<String>).value)
                    else ""

                    val url = base + proof
                    // Wait for layout so WebView has real dimensions before loading
                    if (width > 0 && height > 0) {
                        loadUrl(url)
                    } else {
                        // Loads once: the listener goes with its first call, so later layouts keep the page.
                        addOnLayoutChangeListener(object : android.view.View.OnLayoutChangeListener {
                            override fun onLayoutChange(v: android.view.View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                                v.removeOnLayoutChangeListener(this)
                                loadUrl(url)
                            }
                        })
                    }
                }

                (wsRef as MutableState<WebView?>).value = wv

                // The holder was set before this return, and each invoke makes a new WebView that
                // replaces the holder's previous one.
                wv
            }
        }
    }
}
