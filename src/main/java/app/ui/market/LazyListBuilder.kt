/*
 * Builds the rows of a lazy list: an instance is called with a LazyListScope and adds items to it.
 * Each of the four constructors sets a fixed kind (0 to 3) and spreads its six arguments over the
 * same six untyped fields in its own order. invoke branches on kind and casts each field back to
 * the type that kind's constructor stored there. Kinds 0 to 2 pick items from the current state
 * values. Kind 3 always adds the same two items.
 */
package app.ui.market

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import app.board.BoardPlaceholders
import app.board.BoardState
import app.board.LeaderboardEntry
import app.board.LeaderboardViewModel
import app.board.RankBannerItem
import app.board.RankingsListItem
import app.board.ScreensKt
import app.keys.ItemKeyLambda
import app.lists.IndexKeyLambda
import app.market2.ReferralInfo
import app.pages.CallsViewModel
import app.pages.PagesState
import app.text.TextUtil
import app.ui.ExploreListItems
import app.ui.IndexLookup
import app.ui.RiskBadgeContent
import app.ui.SocialScreenLambda
import app.ui.compose.HomeSections
import app.ui.compose.ScreenContentLambda
import K5.e_2
import x0.W_2
import x0.b0_2

/** Fills a LazyColumn; [kind] selects which of the four layouts is emitted. */
class LazyListBuilder : (Any?) -> Any? {
    /**
     * Set only by the constructors: 0 for header and rows, 1 for leaderboard, 2 for the slides
     * layout, 3 for settings. Any other value would also reach the else branch of invoke.
     */
    val kind: Int
    /**
     * Each constructor fills the untyped slots with different arguments, so a cast in invoke that
     * doesn't match its constructor's assignment throws ClassCastException.
     */
    val input: Any?
    val state: W_2
    val context: Any?
    val payload: Any?
    val callback: Any?
    val extra: Any?

    constructor(
        uiState: Function0<Any?>,
        refresh: Function1<Any?, Any?>,
        slides: ArrayList<*>,
        onSlideClick: CallsViewModel,
        featuredAssets: W_2,
        globalMarketsState: W_2
    ) {
        this.kind = 2
        this.input = uiState
        this.state = featuredAssets
        this.context = onSlideClick
        this.payload = slides
        this.callback = refresh
        this.extra = globalMarketsState
    }

    /**
     * The arguments are swapped relative to their names: onUnlockClick goes to input and
     * onSettingsClick to payload. That matches the casts in the else branch of invoke.
     */
    constructor(
        onSettingsClick: Function0<Any?>,
        onUnlockClick: ReferralInfo,
        hideZeroBalances: W_2,
        badgesAndSettingsVisible: W_2,
        advancedSecuritySettingsVisible: W_2,
        onWalletShield: Context
    ) {
        this.kind = 3
        this.input = onUnlockClick
        this.state = hideZeroBalances
        this.context = onWalletShield
        this.payload = onSettingsClick
        this.callback = advancedSecuritySettingsVisible
        this.extra = badgesAndSettingsVisible
    }

    /**
     * header, sort, onItemAction and nftState may be null. A null header only skips the first
     * item.
     */
    constructor(
        header: e_2?,
        errBanner: W_2,
        watchlist: W_2,
        sort: String?,
        onItemAction: Function1<Any?, Any?>?,
        nftState: b0_2?
    ) {
        this.kind = 0
        this.payload = header
        this.state = errBanner
        this.extra = watchlist
        this.input = sort
        this.callback = onItemAction
        this.context = nftState
    }

    /**
     * openRow becomes input and is built into the item keys of kind 1.
     */
    constructor(
        openRow: String,
        leader: ArrayList<*>,
        stableNow: Map<*, *>,
        pulse: LeaderboardViewModel,
        accent: W_2,
        ownRank: b0_2
    ) {
        this.kind = 1
        this.context = ownRank
        this.callback = stableNow
        this.payload = leader
        this.state = accent
        this.extra = pulse
        this.input = openRow
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as LazyListScope
                // The header item is added only when a header was supplied.
                val args = payload as e_2?
                if (args != null) {
                    val nav = RiskBadgeContent(3, args)
                    val cells = F0.b_2(-1952946356, nav, true)
                    scope.item(content = cells)
                }
                // Four cases follow. If rows is null and the flag in extra is true,
                // flaggedNoRowsItem is added. If rows is null and the flag is false, noRowsItem is
                // added. An empty list gives emptyRowsItem. Otherwise there is one item per row.
                // extra is read only when rows is null.
                val rows = state.value as List<*>?
                if (rows == null && (extra as W_2).value as Boolean) {
                    val section = WriteFileLogMessage.flaggedNoRowsItem
                    scope.item(content = section)
                } else if (rows == null) {
                    val section = WriteFileLogMessage.noRowsItem
                    scope.item(content = section)
                } else if (rows.isEmpty()) {
                    val section = WriteFileLogMessage.emptyRowsItem
                    scope.item(content = section)
                } else {
                    val bridge = ItemKeyLambda(10)
                    val span = IndexKeyLambda(bridge, 27, rows)
                    val keys = IndexLookup(1, rows)
                    val cells = F0.b_2(-1091073711, RouteRegistry(rows, rows, input as String?, callback as Function1<Any?, Any?>?, context as b0_2?), true)
                    // The positional arguments map to LazyListScope.items(count, key, contentType,
                    // itemContent). So span supplies the per-index key and keys supplies the
                    // content type.
                    scope.items(rows.size, span, keys, cells)
                }
                return Unit
            }
            1 -> {
                val scope = p1 as LazyListScope
                val rows = payload as ArrayList<LeaderboardEntry>?
                if (rows == null) {
                    val cells = BoardPlaceholders.noRowsItem
                    scope.item(content = cells)
                } else {
                    if (rows.isEmpty()) {
                        val defaults = ScreensKt.defaultList
                        // An empty list with emptyPromptVisible set shows only the prompt. With it
                        // unset, control falls through to the RankingsListItem below.
                        if ((state.value as BoardState).emptyPromptVisible) {
                            val prompt = RiskBadgeContent(5, extra as LeaderboardViewModel?)
                            val section = F0.b_2(-1889312678, prompt, true)
                            scope.item(content = section)
                            return Unit
                        }
                    }
                    val first = !rows.isEmpty()
                    val board = context as b0_2?
                    if (first) {
                        // When input is null the key becomes "pod-null". The key changes whenever
                        // openRow changes.
                        val tag = "pod-${input as String?}"
                        val cells = F0.b_2(-778439686, HomeSections(rows, 9, board), true)
                        scope.item(key = tag, content = cells)

                        // Position of the entry flagged as own; shown on its own when beyond the first three
                        val mine = rows.indexOfFirst { it.me }
                        // indexOfFirst returns -1 when no entry is flagged, so that case fails
                        // this check too. For example, an own entry at index 5 gets a banner, but
                        // one at index 2 does not.
                        if (mine >= 3) {
                            val icon = RankBannerItem(mine)
                            scope.item(content = F0.b_2(-1860881899, icon, true))
                        }
                        // With exactly three entries, only the pod item and at most no banner are
                        // added. A fourth entry adds the keyed rows section.
                        if (rows.size > 3) {
                            val tag = TextUtil.concat("rows-", input as String?)
                            val body = ScreenContentLambda(rows, callback as Map<*, *>?, board, 11)
                            scope.item(key = tag, content = F0.b_2(829999692, body, true))
                        }
                        return Unit
                    }
                    // Reached only when the list is empty and the prompt is hidden.
                    val cells = RankingsListItem(board, 0)
                    val cell = F0.b_2(761705849, cells, true)
                    scope.item(content = cell)
                }
                return Unit
            }
            2 -> {
                val scope = p1 as LazyListScope
                val defaults = ScreensKt.defaultList
                // An empty set in state shows only the explore item, and the slides and pages
                // state are not read.
                if ((state.value as Set<*>).isEmpty()) {
                    val body = ExploreListItems(input as Function0<Any?>?, 3)
                    val cells = F0.b_2(-715096305, body, true)
                    scope.item(content = cells)
                } else {
                    val loaded = ((extra as W_2).value as PagesState).watchLoaded
                    val list = payload as ArrayList<*>?
                    if (!loaded && list!!.isEmpty()) {
                        val entry = HomeSections(context as CallsViewModel?, 10, state)
                        scope.item(content = F0.b_2(578154680, entry, true))
                    } else {
                        val items = HomeSections(list, 11, callback as Function1<Any?, Any?>?)
                        scope.item(content = F0.b_2(-1484014504, items, true))
                    }
                }
                return Unit
            }
            else -> {
                // The settings entry always comes first, followed by the social content.
                val scope = p1 as LazyListScope
                val items = ExploreListItems(payload as Function0<Any?>?, 8)
                val section = F0.b_2(1796934282, items, true)
                scope.item(content = section)

                // Gets hideZeroBalances, badgesAndSettingsVisible, advancedSecuritySettingsVisible
                // and the Context in the slots the settings constructor put them in.
                val body = SocialScreenLambda(
                    input as ReferralInfo?, state,
                    extra as W_2?, callback as W_2?,
                    context as Context?,
                    5
                )
                val cells = F0.b_2(-877884109, body, true)
                scope.item(content = cells)
                return Unit
            }
        }
    }
}
