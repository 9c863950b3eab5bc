/*
 * Builds the items of the coin screen's LazyColumn from the current CoinState, reading state
 * values on each call. A header item always comes first. After it comes a not-found item, a
 * loading item, or the full screen. The full screen adds fixed sections plus optional ones for an
 * open holding, risk and insight, then either the trades tab or, when the page cursor is not zero,
 * a single item for the other page. The trades tab filters rows by the side filter, shows the
 * first visibleCount of them and adds a show-more item while more remain.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.trade2.ChainType
import app.trade2.CoinState
import app.trade2.CoinViewModel
import app.trade2.TradeRow
import app.ui.compose.HomeSections
import app.ui.compose.ScreenContentLambda
import app.wallet.handler.DispatchLambda
import app.dispatch.ZeroArgDispatcher
import app.lists.ModuleRef
import com.gartatra.sdk.android.Module.m_2

/** Items of the coin screen's LazyColumn. */
class TradeScreenContent(
    val onSelect: (Any?) -> Any?,
    val viewModel: CoinViewModel,
    val onAction: () -> Unit,
    val uiState: MutableState<CoinState>,
    val pendingState: MutableState<*>,
    val tabState: MutableState<*>,
    val positionState: MutableState<*>,
    val detailState: MutableState<*>,
    val headerState: MutableState<*>,
    val searchState: MutableState<*>,
    val context: Context,
    val rewardsState: MutableState<*>,
    val pageCounter: MutableState<*>,
    val pageCursor: MutableIntState,
    val sideFilter: MutableState<String>,
    val visibleCount: MutableIntState,
    val onRetry: () -> Unit,
    val onLoadMore: () -> Unit,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        // Items appear on screen in the order they are added here.
        val scope = arg as LazyListScope
        val vm = viewModel
        val st = uiState
        val by = pendingState
        scope.item(
            content = composableLambdaInstance(2055940137, true, HomeItemsLambda(onAction, vm, st, by, 1)),
        )
        // notFound is checked before the Loading chain, so a missing coin never shows the loading
        // item.
        if (st.value.notFound) {
            scope.item(
                content = composableLambdaInstance(
                    512015940,
                    true,
                    ExploreListItems(onAction, 0)
                ),
            )
        } else if (st.value.chain == ChainType.Loading) {
            scope.item(
                content = composableLambdaInstance(
                    2034601595,
                    true,
                    ExploreListItems(onAction, 1)
                ),
            )
        } else {
            // The same tab state goes to both the trade content and the social item.
            val sl = tabState
            scope.item(
                content = composableLambdaInstance(
                    -312929504,
                    true,
                    TradeContent(st, sl, 0)
                ),
            )
            val so = positionState
            scope.item(
                content = composableLambdaInstance(
                    -136601247,
                    true,
                    SocialScreenLambda(vm, sl, so, st, detailState, 0)
                ),
            )
            val h = headerState
            val df = onSelect
            // The position item appears only with a positive holding. Its fixed key keeps its
            // identity while items above it come and go.
            if (st.value.holding > 0.0) scope.item(
                key = "open-position",
                content = composableLambdaInstance(
                    -2084037444,
                    true,
                    HomeItemsLambda(vm, st, h, searchState)
                ),
            )
            scope.item(
                content = composableLambdaInstance(39727010, true, TokenPanelContent(st, 0)),
            )
            // The risk and insight items are added only when those values are non-null.
            st.value.risk?.let { scope.item(content = composableLambdaInstance(
                -957700281,
                true,
                HomeSections(it, 1, st)
            )) }
            scope.item(
                key = "v75-extras",
                content = composableLambdaInstance(216055267, true, HomeSections(vm, 2, st)),
            )
            st.value.insight?.let { scope.item(content = composableLambdaInstance(
                1284999936,
                true,
                ScreenContentLambda(vm, st, h, 1)
            )) }
            scope.item(
                content = composableLambdaInstance(392383524, true, HomeItemsLambda(context, st, vm, rewardsState, 0)),
            )
            scope.item(
                content = composableLambdaInstance(568711781, true, ScreenContentLambda(st, pageCounter, pageCursor, 2)),
            )
            val hs = pageCursor
            // A page cursor of 0 shows the trades list; any other value hands the rest of the
            // screen to one item.
            if (hs.intValue == 0) {
                val cs = st.value
                val f = sideFilter.value
                val shown = visibleCount.intValue
                val u = DispatchLambda(sideFilter, 5, visibleCount)
                val e = ZeroArgDispatcher(4, visibleCount)
                val moreMd = vm::retryTrades
                val all = cs.trades
                scope.item(
                    key = "tr-head",
                    content = composableLambdaInstance(346162685, true, ScreenContentLambda(all, f, u, 3)),
                )
                // A null list means there are no trades yet. When tradesFailed is set, the error
                // item gets retryTrades; otherwise a placeholder item is shown. A non-null but
                // empty result is handled below.
                if (all == null && cs.tradesFailed) {
                    scope.item(
                        key = "tr-err",
                        content = composableLambdaInstance(465629698, true, RiskBadgeContent(1, moreMd)),
                    )
                } else if (all == null) {
                    scope.item(key = "tr-sh", content = UnitAction.content)
                } else {
                    // buy and sell filter on isBuy, big keeps trades of at least 100 USD, and any
                    // other filter value shows every trade.
                    val base: List<TradeRow> = when (f) {
                        "buy" -> all.filter(TradeRow::isBuy)
                        "sell" -> all.filter { !it.isBuy }
                        "big" -> all.filter { it.usd >= 100.0 }
                        else -> all
                    }
                    // The empty item receives the unfiltered list, not the filtered one.
                    if (base.isEmpty()) {
                        scope.item(
                            key = "tr-empty",
                            content = composableLambdaInstance(-1989951350, true, RiskBadgeContent(2, all)),
                        )
                    } else {
                        // For example, 120 filtered trades with a visible count of 50 show 50 rows
                        // and add the more item below.
                        val rows = base.take(shown)
                        scope.item(
                            key = "tr-want",
                            content = composableLambdaInstance(-172044378, true, HomeSections(rows, 3, cs)),
                        )
                        // Largest visible trade, used to scale the rows
                        val mx = rows.maxOfOrNull(TradeRow::usd)?.takeIf { it > 0.0 } ?: 1.0
                        // mx is 1.0 when the rows are empty or all their USD values are zero, so
                        // it is never zero or negative.
                        scope.items(
                            count = rows.size,
                            key = ModuleRef(m_2(15), 23, rows),
                            contentType = TrendHeroHeader(0, rows),
                            itemContent = composableLambdaInstance(
                                -632812321,
                                true,
                                TradeRowsContent(rows, cs, mx, df)
                            ),
                        )
                        // Show-more appears only while the filtered trades outnumber the visible
                        // count; it receives the full filtered list, the count and the e
                        // dispatcher.
                        if (base.size > shown) scope.item(
                            key = "tr-more",
                            content = composableLambdaInstance(1643426473, true, ShowMoreItem(base, shown, e)),
                        )
                    }
                }
            } else {
                // This single item receives the cursor, the selection callback and both the retry
                // and load-more callbacks.
                scope.item(content = composableLambdaInstance(
                    -448070074,
                    true,
                    WalletSheetSlots(hs, df, vm, onRetry, context, onLoadMore, st, searchState, pageCounter)
                ))
            }
        }
        return Unit
    }
}
