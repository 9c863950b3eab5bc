/*
 * Draws one lazy-list item body out of eleven, picked by an integer kind, from four untyped
 * captured values. The invoke operator casts those values back to concrete types and calls the
 * matching private composable. Kinds 0–9 each have their own body, and every other value falls
 * through to the sign-in body. The secondary constructors only reorder their arguments into the
 * four primary slots, and the last one always sets kind 2. Each body reads Compose State values,
 * so it recomposes when they change, and it hands clicks on to view models, callbacks or helper
 * functions.
 */
package app.ui

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import auth.Session
import common.LiveBadge
import common.titleStyle
import format.formatUsd
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.Leader
import `fun`.beldara.app.data.MfRow
import java.util.Locale
import kit.AppIcon
import kit.bleedX
import app.trade2.ChainType
import app.trade2.CoinState
import app.trade2.CoinViewModel
import app.trade2.ExploreTab
import app.trade2.HomeState
import app.trade2.HomeViewModel
import profile.LeaderRow
import profile.ProfileState
import profile.formatMultiple
import profile.formatPct
import rows.MarketRowItem
import app.theme.NeonTheme
import widgets.AccountChip
import widgets.ActionGrid
import widgets.CoinAvatar
import widgets.EmptyState
import widgets.GradientButton
import widgets.IconCircleButton
import widgets.RowDivider
import widgets.SkeletonList
import widgets.SkeletonRows
import widgets.SortChips
import widgets.brandBrush
import widgets.card
import widgets.glow
import widgets.labelStyle
import widgets.numberStyle

/** Lazy list item bodies; [kind] selects which one is drawn from the captured values. */
class HomeItemsLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int,
) {
    /**
     * Its second argument lands in fourth, its third in second and its fourth in third. For
     * example, (context, viewModel, header, alertOpen, 0) fills exactly the slots that the kind-0
     * branch casts.
     */
    constructor(first: Any?, fourth: Any?, second: MutableState<*>, third: MutableState<*>, kind: Int) :
        this(first, second, third, fourth, kind)

    /**
     * Its third argument goes to fourth and its fourth to third. Both the second and third slots
     * must be MutableState instances here, not plain State.
     */
    constructor(first: Any?, second: MutableState<*>, fourth: Any?, third: MutableState<*>, kind: Int) :
        this(first, second, third, fourth, kind)

    /**
     * Always builds kind 2. The view model is stored in fourth and the last argument in first,
     * which TokenInfo later reads as the default-wallet state.
     */
    constructor(viewModel: CoinViewModel, second: MutableState<*>, third: MutableState<*>, first: MutableState<*>) :
        this(first, second, third, viewModel, 2)

    // The item scope is the receiver of the list item; the bodies do not use it.
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Generic casts such as State<CoinState> only check the erased State type. A value with
        // the wrong type argument passes here and fails later, when its value is read as the wrong
        // type. Any kind outside 0–9, negatives included, reaches SignIn.
        when (kind) {
            0 -> BellAndShare(
                first as Context,
                second as MutableState<CoinState>,
                fourth as CoinViewModel,
                third as MutableState<Boolean>,
            )
            1 -> TitleBar(
                first as () -> Unit,
                second as State<CoinState>,
                third as State<Set<String>>,
                fourth as CoinViewModel,
            )
            2 -> TokenInfo(
                fourth as CoinViewModel,
                second as State<CoinState>,
                third as State<String>,
                first as State<String>,
            )
            3 -> MoversTab(
                first as ExploreTab,
                third as State<String>,
                fourth as State<String>,
                second as MutableState<String?>,
            )
            4 -> Movers(
                second as State<HomeState>,
                first as HomeViewModel,
                third as State<String>,
                fourth as (MarketRow) -> Unit,
            )
            5 -> Header(
                first as () -> Unit,
                second as State<HomeState>,
                third as State<Int>,
                fourth as () -> Unit,
            )
            6 -> TrendingRow(
                first as List<MarketRow>,
                second as MutableState<String>,
                third as (MarketRow) -> Unit,
                fourth as (MarketRow) -> Unit,
            )
            7 -> Leaders(
                first as List<Leader>,
                fourth as MutableIntState,
                second as (String) -> Unit,
                third as (String) -> Unit,
            )
            8 -> Rewards(
                first as Context,
                second as State<ProfileState>,
                third as State<String?>,
                fourth as List<MfRow>,
            )
            9 -> WalletTabs(
                first as MutableIntState,
                second as MutableState<*>,
                fourth as (Int) -> Unit,
                third as MutableState<*>,
            )
            else -> SignIn(
                second as State<String?>,
                first as Session?,
                third as State<Boolean>,
                fourth as MutableState<Int>,
            )
        }
    }

    @Composable
    private fun BellAndShare(
        context: Context,
        header: MutableState<CoinState>,
        viewModel: CoinViewModel,
        alertOpen: MutableState<Boolean>,
    ) {
        // The alert lambda is held by remember with no keys, so it keeps the alertOpen captured on
        // first composition. The share and copy lambdas are rebuilt on every recomposition with
        // the current context, view model and header.
        val actions = listOf(
            Triple("bell", "Price alert", remember { { alertOpen.value = true } }),
            Triple("share", "Share", { shareCoin(context, viewModel, header) }),
            Triple("copy", "Copy CA", { copyContractAddress(context, viewModel, header) }),
        )
        ActionGrid(actions, Modifier.padding(top = 8.dp), 0, "coin-act")
    }

    @Composable
    private fun TitleBar(
        onBack: () -> Unit,
        header: State<CoinState>,
        watchlist: State<Set<String>>,
        viewModel: CoinViewModel,
    ) {
        Row(
            Modifier.fillMaxWidth().padding(top = 2.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back button only calls onBack. Nothing here changes state.
            IconCircleButton("back", strokeWidth = 2.2f, iconSize = 22.dp, onClick = onBack)
            Row(
                Modifier.weight(1f),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // While the chain is still Loading, the avatar and its spacer are left out, but
                // the title text is still drawn and cut to one line with an ellipsis.
                if (header.value.chain != ChainType.Loading) {
                    CoinAvatar(header.value.logoUrl, header.value.symbol, 30.dp, header.value.chainLogoUrl, 13.dp, null)
                    Spacer(Modifier.width(8.dp))
                }
                Text(
                    header.value.title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = labelStyle(15.sp, FontWeight.Bold),
                )
            }
            // Recomputed on each recomposition from the watchlist state. The star only calls
            // toggleWatch, so its tint and selection change when the watchlist state itself
            // changes.
            val watched = watchlist.value.contains(viewModel.address)
            IconCircleButton(
                "star",
                tint = if (watched) NeonTheme.colors().accent else NeonTheme.colors().textDim,
                selected = watched,
                onClick = { viewModel.toggleWatch() },
            )
        }
    }

    @Composable
    private fun TokenInfo(
        viewModel: CoinViewModel,
        header: State<CoinState>,
        evmWallet: State<String>,
        defaultWallet: State<String>,
    ) {
        val state = header.value
        // Only an Evm chain uses evmWallet. Every other chain, including Loading, uses the default
        // wallet.
        val wallet = if (header.value.chain == ChainType.Evm) evmWallet.value else defaultWallet.value
        TokenInfoCard(state, viewModel.address, wallet)
    }

    @Composable
    private fun MoversTab(
        tab: ExploreTab,
        moversSort: State<String>,
        trendingSort: State<String>,
        sortTarget: MutableState<String?>,
    ) {
        // Only the Movers tab maps to "movers". Every other tab maps to "trending", so the source
        // key and the sort value shown always come from the same branch.
        val source = if (tab == ExploreTab.Movers) "movers" else "trending"
        val value = if (tab == ExploreTab.Movers) moversSort.value else trendingSort.value
        // The chosen option is passed to chooseSort together with the source key and sortTarget,
        // so the selection is tagged with the list it belongs to.
        SortChips(value, Modifier.padding(bottom = 10.dp), null, { option -> chooseSort(source, option, sortTarget) })
    }

    @Composable
    private fun Movers(
        home: State<HomeState>,
        viewModel: HomeViewModel,
        metric: State<String>,
        onOpen: (MarketRow) -> Unit,
    ) {
        // A null list means not loaded yet, and an empty list means loaded with no results. Only
        // the null case shows skeleton rows, which call loadMovers when shown.
        val rows = home.value.movers
        if (rows == null) {
            SkeletonRows(3, 38.dp, onShown = { viewModel.loadMovers() })
        } else if (rows.isEmpty()) {
            EmptyState("bolt", "Quiet hour", "No big movers right now. Pull down to refresh.")
        } else {
            Column(Modifier.fillMaxWidth().card(22.dp)) {
                // At most five rows are drawn. key(row.key) ties each row's composition to its
                // identity, so a reorder moves the rows instead of rebinding them. Dividers go
                // only between rows, so three rows get two dividers.
                rows.take(5).forEachIndexed { index, row ->
                    key(row.key) {
                        if (index > 0) {
                            RowDivider()
                        }
                        // Because the metric is read inside each row, changing it recomposes the
                        // rows without reloading them.
                        MarketRowItem(row, metric.value, { onOpen(row) })
                    }
                }
            }
        }
    }

    @Composable
    private fun Header(
        onExplore: () -> Unit,
        home: State<HomeState>,
        unread: State<Int>,
        onBell: () -> Unit,
    ) {
        Row(
            Modifier.fillMaxWidth().padding(top = 2.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier.size(42.dp)
                    .glow(NeonTheme.colors().surfaceAlt.copy(alpha = 0.55f), 14.dp, 14.dp, 2.dp)
                    .clip(RoundedCornerShape(14.dp))
            ) {
                // The logo is loaded from a compiled drawable resource id, inside a 42dp box
                // clipped to 14dp rounded corners.
                Image(painterResource(2131230855), "CoinNest", Modifier.fillMaxSize())
            }
            Spacer(Modifier.width(11.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    buildAnnotatedString {
                        append("Coin")
                        // A light theme draws the second word plain. A dark theme paints it with
                        // the brand gradient brush.
                        if (NeonTheme.colors().isLight) {
                            append("Nest")
                        } else {
                            withStyle(SpanStyle(brush = brandBrush())) {
                                append("Nest")
                            }
                        }
                    },
                    softWrap = false,
                    maxLines = 1,
                    style = titleStyle(19.sp),
                )
                // Zero or a negative rate shows plain "LIVE". A rate of 12 shows "LIVE · 12
                // new/min".
                LiveBadge(
                    if (home.value.newPerMinute > 0) "LIVE \u00b7 ${home.value.newPerMinute} new/min" else "LIVE",
                    Modifier.padding(top = 3.dp),
                )
            }
            AccountChip()
            Spacer(Modifier.width(6.dp))
            IconCircleButton("explore", onClick = onExplore)
            Spacer(Modifier.width(6.dp))
            // The dot shows only when the unread count is above zero. A click just calls onBell.
            IconCircleButton("bell", showDot = unread.value > 0, onClick = onBell)
        }
    }

    @Composable
    private fun TrendingRow(
        rows: List<MarketRow>,
        metric: MutableState<String>,
        onOpen: (MarketRow) -> Unit,
        onLongPress: (MarketRow) -> Unit,
    ) {
        // The scroll position is remembered across recompositions, so it survives a list refresh
        // unless the effect below resets it.
        val listState = rememberLazyListState()
        // Jump back to the start whenever the first row changes.
        LaunchedEffect(rows.firstOrNull()?.key) {
            // The effect is keyed on the first row's key, so it restarts only when that key
            // changes, including a change to or from null when the list empties or fills. A
            // reorder of the later rows does not scroll.
            listState.scrollToItem(0)
        }
        LazyRow(
            Modifier.fillMaxWidth().bleedX(18.dp),
            listState,
            PaddingValues(horizontal = 18.dp),
            horizontalArrangement = Arrangement.spacedBy(9.dp),
        ) {
            // The trending items are added by trendingItems, which receives the metric as mutable
            // state along with both click callbacks.
            trendingItems(rows, onOpen, onLongPress, metric)
        }
    }

    @Composable
    private fun Leaders(
        leaders: List<Leader>,
        metric: MutableIntState,
        onOpen: (String) -> Unit,
        onFollow: (String) -> Unit,
    ) {
        Column(Modifier.fillMaxWidth().card(22.dp)) {
            // At most thirty leaders are shown, with dividers only between rows.
            leaders.take(30).forEachIndexed { index, leader ->
                if (index > 0) {
                    RowDivider()
                }
                // No decimals, rounded, with Locale.US so the digits do not follow the device
                // locale. A rate of 66.7 gives "67%".
                val winRate = String.format(Locale.US, "%.0f%%", leader.winRate)
                // Shows an en dash when the leader has no best coin.
                val symbol = leader.best?.symbol ?: "\u2013"
                val subtitle = "${leader.calls} calls \u00b7 win " + winRate + " \u00b7 best \$" + symbol
                // Metric 1 shows the average percent. Any other value shows the best peak
                // multiple, which falls back to 1.0 when there is no best coin.
                val stat = if (metric.value == 1) {
                    formatPct(leader.avgPct)
                } else {
                    formatMultiple(leader.best?.peakMultiple ?: 1.0)
                }
                // The down color is used only for metric 1 with a negative average. Multiple mode
                // always uses the up color, even below 1.0.
                val statColor = if (metric.value == 1 && leader.avgPct < 0.0) {
                    NeonTheme.colors().down
                } else {
                    NeonTheme.colors().up
                }
                // The handle is passed twice, once bare and once with "@". A click hands both
                // callbacks to openLeader.
                LeaderRow(
                    index,
                    leader.handle,
                    "@" + leader.handle,
                    subtitle,
                    stat,
                    statColor,
                    { openLeader(leader, onOpen, onFollow) },
                )
            }
        }
    }

    @Composable
    private fun Rewards(
        context: Context,
        profile: State<ProfileState>,
        currentAddress: State<String?>,
        rows: List<MfRow>,
    ) {
        Column(Modifier.fillMaxWidth().card(22.dp).padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                AppIcon("gift", 18.dp, NeonTheme.colors().accent)
                Spacer(Modifier.width(8.dp))
                Text("Creator rewards", style = titleStyle(16.sp))
            }
            Row(Modifier.padding(top = 12.dp)) {
                Column(Modifier.weight(1f)) {
                    Text("Fees earned", style = labelStyle(12.sp, color = NeonTheme.colors().textMuted))
                    Text(
                        formatUsd(rows.sumOf { it.feesUsd }),
                        style = numberStyle(20.sp, color = NeonTheme.colors().up),
                    )
                }
                Column(Modifier.weight(1f)) {
                    Text("Coins made", style = labelStyle(12.sp, color = NeonTheme.colors().textMuted))
                    Text(
                        (profile.value.devStats?.first ?: rows.size).toString(),
                        style = numberStyle(20.sp),
                    )
                }
                Column(Modifier.weight(1f)) {
                    Text("Dev dumps", style = labelStyle(12.sp, color = NeonTheme.colors().textMuted))
                    // Missing stats count as zero dumps. A positive count is drawn in the down
                    // color.
                    val dumps = profile.value.devStats?.second ?: 0
                    Text(
                        dumps.toString(),
                        style = numberStyle(
                            20.sp,
                            color = if (dumps > 0) NeonTheme.colors().down else NeonTheme.colors().text,
                        ),
                    )
                }
            }
            // Only the profile owner can claim.
            if (currentAddress.value == profile.value.address) {
                // This is plain equality, so when both the current address and the profile address
                // are null the button is also shown.
                GradientButton(
                    "Claim rewards on coinnest.example",
                    Modifier.padding(top = 14.dp).fillMaxWidth(),
                    "gift",
                    46.dp,
                    15.dp,
                    fontSize = 14.sp,
                    onClick = { openRewardsPage(context) },
                )
            }
        }
    }

    @Composable
    private fun WalletTabs(
        tab: MutableIntState,
        walletState: MutableState<*>,
        onAction: (Int) -> Unit,
        balances: MutableState<*>,
    ) {
        // The tab index is the target state, so changing it cross-fades between pages. Each page
        // is drawn by WalletTabPage with the page index, onAction and both wallet states.
        AnimatedContent(
            targetState = tab.value,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "wtab",
        ) { page ->
            WalletTabPage(page, onAction, walletState, balances)
        }
    }

    @Composable
    private fun SignIn(
        userId: State<String?>,
        session: Session?,
        loadFailed: State<Boolean>,
        retry: MutableState<Int>,
    ) {
        Box(Modifier.padding(horizontal = 18.dp)) {
            // The sign-in prompt needs both a null user id and a null session. If either one is
            // present, the code moves on to the failure check.
            if (userId.value == null && session == null) {
                EmptyState(
                    "trophy",
                    "Sign in",
                    "Sign in to see your achievements.",
                    actionLabel = "Sign in",
                    onAction = { openSignIn() },
                )
            } else if (loadFailed.value) {
                // No branch draws loaded content. The four-row skeleton shows whenever the user is
                // known and loading has not failed.
                EmptyState(
                    "trophy",
                    "Couldn't load",
                    "Check your connection and try again.",
                    actionLabel = "Try again",
                    onAction = remember { { retry.value += 1 } },
                )
            } else {
                SkeletonList(4)
            }
        }
    }
}
