/*
 * Draws one page of a coin screen inside a box node, choosing the content by the page index passed
 * as the second argument of g. It reads the shared coin, error and loading states on every call,
 * so the page shown reflects their current values. It passes the view model and the callbacks on
 * to the page composables. Each call opens a layout node and one replace group, and closes both
 * after the selected branch. Depending on the index, the page is the holder list, the chat, the
 * callout panel, the mint panel, the chart or the details.
 */
package app.ui

import android.content.Context
import app.callout.renderCalloutPanel
import app.coin.CoinPanels
import app.panel.PanelState
import app.trade2.ChainType
import app.trade2.CoinState
import app.trade2.CoinViewModel
import kotlin.reflect.KFunction0
import x0.Composer
import x0.ComposerImpl
import x0.MutableState

class HolderContentRenderer(
    private val onAction: (Any?) -> Unit,
    private val holder: CoinViewModel,
    private val onOpenCoin: () -> Unit,
    private val context: Context,
    private val onDismiss: () -> Unit,
    private val coinState: MutableState<CoinState>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<PanelState>,
) : K5.g_2 {

    override fun g(
        scope: Any?,
        target: Any?,
        composer: Any?,
        changed: Any?,
    ): Any {
        val scope = scope as X.l_2
        val index = (target as Number).toInt()
        val composer = composer as Composer
        (changed as Number).toInt()
        val modifier =
            androidx.compose.foundation.layout.a_2.n(J0.l_2.M, 0.0f, 10f, 0.0f, 0.0f, 13)

        val row = e0.p_2.e(
            J0.b_2.M,
            false,
        )

        // Box node that hosts the page for the given index
        val n = composer as ComposerImpl
        val keyHash = n.compoundKeyHash
        val localMap = n.currentCompositionLocalMap
        val materialized = J0.a_2.d(
            modifier,
            composer
        )

        val constructor = i1.j.b

        // The node is created on first insertion and reused otherwise. The key hash is rewritten
        // only when inserting or when the stored value differs.
        n.startNode()
        if (n.inserting) {
            n.createNode(constructor)
        } else {
            n.useNode()
        }

        x0.d_2.W(
            i1.j.e,
            row,
            composer
        )

        x0.d_2.W(
            i1.j.d,
            localMap,
            composer
        )

        val setKeyHash = i1.j.f
        if (n.inserting || n.rememberedValue() != keyHash) {
            B.t_2.u(keyHash, n, keyHash, setKeyHash)
        }

        x0.d_2.W(
            i1.j.c,
            materialized,
            composer
        )
        // Every branch leaves exactly one replace group open, and the single end call after the
        // when closes it. Nested groups inside a branch are closed within that branch.
        when (index) {
            // Index 0 draws nothing; its group stays empty.
            0 -> {
                n.startReplaceGroup(-2128040362)
            }
            1 -> {
                n.startReplaceGroup(-2128039972)

                val timeframes = ChatScreen.timeframes

                val coin = coinState.value
                n.startReplaceGroup(-2128039198)
                // changedInstance compares holder by identity. A new view model replaces the
                // stored retryHolders reference, while the same one reuses it.
                val holderChanged =
                    n.changedInstance(holder)
                var rememberedValue = n.rememberedValue()
                if (holderChanged ||
                    rememberedValue == x0.l_2.a
                ) {
                    val retryRef = holder::retryHolders

                    rememberedValue = retryRef

                    n.updateRememberedValue(
                        rememberedValue
                    )
                }

                val retry = rememberedValue as KFunction0<Unit>

                n.endReplaceGroup()

                ChatScreen.HolderList(
                    coin,
                    onAction,
                    retry,
                    composer,
                    8,
                    0,
                )
            }
            2 -> {
                n.startReplaceGroup(-2128038385)

                val timeframes = ChatScreen.timeframes

                // The flag passed to ChatContent is true whenever any error message is set,
                // whatever its text.
                ChatScreen.ChatContent(coinState.value, holder, errorState.value != null, onOpenCoin, composer, 72)
            }
            4 -> {
                n.startReplaceGroup(-2128036071)

                val timeframes =
                    ChatScreen.timeframes

                val mint =
                    holder.mint

                // Non-Evm coins get the callout panel, fed with the set of holder addresses.
                // Duplicate addresses collapse in the set, so three rows that share two distinct
                // addresses give a set of two.
                if (coinState.value.kind != ChainType.Evm) {
                    n.startReplaceGroup(-2128034637)

                    val symbol =
                        coinState.value.symbol

                    val rows =
                        coinState.value.holders

                    val addrs =
                        rows.map { it.addr }

                    val holderAddrs =
                        addrs.toSet()

                    renderCalloutPanel(
                        mint,
                        symbol,
                        holderAddrs,
                        null,
                        null,
                        null,
                        null,
                        composer,
                        0,
                    )
                } else if (loadingState.value.preferPanel) {
                    // Evm coins show the mint panel when the loading state prefers a panel, and
                    // the chart otherwise.
                    n.startReplaceGroup(-2128031135)
                    CoinPanels.MintPanel(
                        mint,
                        null,
                        composer,
                        0
                    )
                } else {
                    n.startReplaceGroup(-2128030460)

                    val coin =
                        coinState.value

                    ChatScreen.chartView(
                        coin,
                        mint,
                        composer,
                        8
                    )
                }
                n.endReplaceGroup()
            }
            5 -> {
                val indent =
                    holder.mint

                val pager =
                    loadingState

                n.startReplaceGroup(-2128029599)
                val timeframes = ChatScreen.timeframes
                // Index 5 skips the chain check of index 4 and only chooses between the mint panel
                // and the chart.
                if (pager.value.preferPanel) {
                    n.startReplaceGroup(-2128028383)
                    CoinPanels.MintPanel(
                        indent,
                        null,
                        composer,
                        0
                    )
                } else {
                    n.startReplaceGroup(-2128027708)

                    val s6 =
                        coinState.value

                    ChatScreen.chartView(
                        s6,
                        indent,
                        composer,
                        8
                    )
                }
                n.endReplaceGroup()
            }
            6 -> {
                // Index 6 always shows the chart, whatever the loading state.
                val indent =
                    holder.mint
                n.startReplaceGroup(-2128026908)
                val timeframes = ChatScreen.timeframes

                val s7 =
                    coinState.value

                ChatScreen.chartView(
                    s7,
                    indent,
                    composer,
                    8
                )
            }
            else -> {
                // Index 3 and any index above 6 or below 0 land here and show the details content.
                n.startReplaceGroup(-2128025991)
                val timeframes = ChatScreen.timeframes

                val coin =
                    coinState.value

                ChatScreen.DetailsContent(
                    coin,
                    holder.mint,
                    context,
                    onDismiss,
                    onAction,
                    composer,
                    8
                )
            }
        }

        n.endReplaceGroup()

        // The replace group has already been closed at this point, so the group stays nested
        // inside the box node that this call ends.
        n.endNode()
        return Unit
    }
}
