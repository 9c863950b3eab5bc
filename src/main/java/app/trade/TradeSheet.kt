/*
 * Builds a trade sheet UI for one coin in a single top-down pass: a rounded, bordered column with
 * a drag handle, a header (coin avatar, ticker, price and market cap, Buy/Sell chips), optional
 * holding and balance pickers, and then exactly one of three bodies chosen from isLocked and
 * isExpanded. The main body is an amount card with a text field, quick-fraction cells, the
 * expected output, tax and risk notices, an error banner, an action area that depends on sign-in
 * and the coin's TradeStage, and a collapsible details row. Plain constructor values fix what one
 * pass draws, while the x0.W_2 holders (buyState, amountText, percentState, inputState and others)
 * are read here and also handed to the click and input lambdas built along the way. The calls on
 * the composer come in nested, matched sequences (c.X … c.t(), node setup … c.s()), so any block
 * that is moved has to take its whole sequence with it.
 */
package app.trade

import `fun`.beldara.app.data.Risk
import androidx.compose.foundation.layout.HorizontalAlignElement
import app.compose.ComposeLambda
import app.compose.ErrorBanner
import app.compose.LayerLambda
import app.format.Concat
import app.icons.NamedIcons
import app.layout.NodeOutlines
import app.market.ChainRegistry
import app.market.MarketFormatter
import app.market.Quote
import app.outline.Outlines
import app.outline.Weights
import app.theme.AppFonts
import app.theme.AppTheme
import app.trade2.CoinState
import app.trade2.EvmQuote
import app.trade2.TradeStage
import app.ui.Widgets
import java.util.Locale
import app.state.X0_2

/**
 * All inputs arrive through the constructor, and no field is written after construction. The class
 * also implements the three-argument function type, so an instance can be passed wherever such a
 * lambda is expected, and invoke simply forwards to SheetContent. buyState is read in almost every
 * section, so a side change alters labels, colours, formats and the slide button in the same pass.
 */
class TradeSheet(
    val dialogScope: Y.d_2,
    val showHolding: Boolean,
    val symbol: String,
    val token: CoinState,
    val isBusy: Boolean,
    val isConfirming: Boolean,
    val isLocked: Boolean,
    val onAction: () -> Unit,
    val onSecondary: () -> Unit,
    val sideLabel: String?,
    val isExpanded: Boolean,
    val onCancel: () -> Unit,
    val taxInfo: EvmQuote?,
    val fallbackLabel: String?,
    val showBalance: Boolean,
    val isEnabled: Boolean,
    val accentColor: Long,
    val slideEnabled: Boolean,
    val slideCallback: K5.g_2,
    val slideKey: String,
    val rate: Double,
    val amount: Double,
    val buyState: x0.W_2<Boolean>,
    val holdingState: x0.W_2<Boolean>,
    val balanceState: x0.W_2<Boolean>,
    val showPrefix: Boolean,
    val fiatValue: Double,
    val maxAmount: Double,
    val amountState: x0.W_2<*>,
    val amountText: x0.W_2<String>,
    val focusState: x0.W_2<*>,
    val percentState: x0.W_2<Double?>,
    val inputState: x0.W_2<String?>,
    val onInfo: () -> Unit,
    val expandedState: x0.W_2<Boolean>,
    val impact: Quote,
    val showFeeDetail: Boolean,
) : (e0.w_2, x0.m_2, Int) -> Unit {
    /**
     * Returns nothing and emits the whole tree. The body branches first on isLocked (LockedPanel),
     * then on !isExpanded (the amount card and everything after it), and otherwise shows
     * ExpandedPanel. The header, the toggle and the pickers come before this branch and so appear
     * in all three cases.
     */
    fun SheetContent(scope: e0.w_2, composer: x0.m_2, flags: Int) {
        // With flags 0x10 the masked value is 16 and the body can be skipped, but only after
        // skipping.D() returns true, and then skipping.R() runs before returning. With flags 0x11
        // the value is 17, so the method always draws.
        if ((flags and 0x11) == 16) {
            val skipping = composer as x0.q_2
            if (skipping.D()) {
                skipping.R()
                return
            }
        }
        // base is the root modifier that every layout chain below starts from, so each section
        // builds its own chain instead of sharing one.
        val base = J0.l_2.M
        val fullWidth = androidx.compose.foundation.layout.c_2.e(base)
        // One radius, 28 on both top corners, is used for the background clip and again for the
        // border shape below, so the outline follows the same curve as the fill.
        val topRadius = 28f
        val sheetBackground = androidx.compose.foundation.a_2.a(
            a.a_2.B(fullWidth, k0.e_2.d(topRadius, topRadius)),
            Q0.L_2.j(listOf(Q0.v_2.a(AppTheme.sheetTop()), Q0.v_2.a(AppTheme.sheetBottom())), 0f, 14),
            0f,
            6,
        )
        val borderWidth = 1f
        // The border is applied on top of the already clipped gradient background. It uses
        // borderWidth 1 and the same top-corner shape, and the result is combined with a value
        // derived from the composer.
        val sheetModifier = M5.a_2.C0(
            e0.c_2.d(e0.c_2.f(w6.l_2.k(sheetBackground, borderWidth, AppTheme.sheetBorder(), k0.e_2.d(topRadius, topRadius)))),
            M5.a_2.p0(composer),
        )
        val c = composer as x0.q_2
        c.X(593999716)
        val layerSource = dialogScope
        val layerChanged = c.i(layerSource)
        var layerBlock = c.M()
        val empty = x0.l_2.a
        // The layer lambda is rebuilt only when the check on dialogScope reports a change or the
        // slot still holds the shared sentinel empty. On other passes the stored instance is
        // reused as it is.
        if (layerChanged || layerBlock === empty) {
            layerBlock = LayerLambda(15, layerSource)
            c.h0(layerBlock)
        }
        c.t()
        val layered = androidx.compose.ui.graphics.a_2.a(sheetModifier, layerBlock as (Any?) -> Unit)
        c.X(594001452)
        var sheetSemantics = c.M()
        // This lambda has no key check, because its only argument is the constant 16. It is
        // therefore built on the first pass and reused after that.
        if (sheetSemantics === empty) {
            sheetSemantics = SheetLambdas(16)
            c.h0(sheetSemantics)
        }
        c.t()
        val described = p1.j.b(layered, sheetSemantics as (Any?) -> Unit)
        val sidePadding = 16f
        val topPadding = 8f
        val bottomPadding = 14f
        // The sheet is padded by 16 on the left and right, 8 at the top and 14 at the bottom.
        // Later sections reuse these three numbers as gaps and sizes.
        val sheetPadded = androidx.compose.foundation.layout.a_2.m(described, sidePadding, topPadding, sidePadding, bottomPadding)
        val columnArrangement = e0.k_2.c
        val startAlignment = J0.b_2.Y
        val sheetPolicy = e0.t_2.a(columnArrangement, startAlignment, c, 0)
        val sheetHash = x0.d_2.I(c)
        val sheetLocals = c.z()
        val sheetNodeModifier = J0.a_2.d(sheetPadded, c)
        // Every column, row and box below opens with the same sequence. A policy and a hash are
        // taken, the factory goes to c.m on one branch of c.C() and c.k0 runs on the other, the
        // policy is applied, the hash is refreshed when c.C() holds or the stored value differs,
        // and the modifier is set last.
        val sheetFactory = NodeOutlines.startNode(i1.k_2.K, c)
        if (c.C()) {
            c.m(sheetFactory)
        } else {
            c.k0()
        }
        val sheetSetHash = NodeOutlines.applyColumnPolicy(c, sheetPolicy, c, sheetLocals)
        if (c.C() || c.M() != sheetHash) {
            Outlines.updateHash(sheetHash, c, sheetHash, sheetSetHash)
        }
        x0.d_2.W(i1.j.d(), sheetNodeModifier, c)

        // Drag handle
        val handleWidth = androidx.compose.foundation.layout.c_2.n(HorizontalAlignElement(0), 36f)
        val smallGap = 4f
        val handleShape = a.a_2.B(androidx.compose.foundation.layout.c_2.f(handleWidth, smallGap), k0.e_2.e())
        e0.p_2.a(androidx.compose.foundation.a_2.c(AppTheme.handle(), handleShape), c, 0)
        val gap = 10f
        e0.c_2.a(androidx.compose.foundation.layout.c_2.f(base, gap), c)

        // Header: coin, price and the Buy / Sell toggle
        val centerVertically = J0.b_2.W
        val rowArrangement = e0.k_2.a
        // The header row centres its children vertically. It holds the 32-sized coin avatar and
        // then an info column.
        val headerPolicy = e0.T_2.a(rowArrangement, centerVertically, c, 48)
        val headerHash = x0.d_2.I(c)
        val headerLocals = c.z()
        val headerModifier = J0.a_2.d(base, c)
        val headerFactory = i1.j.a()
        c.b0()
        if (c.C()) {
            c.m(headerFactory)
        } else {
            c.k0()
        }
        val headerSetHash = NodeOutlines.applyRowPolicy(c, headerPolicy, c, headerLocals)
        if (c.C() || c.M() != headerHash) {
            Outlines.updateHash(headerHash, c, headerHash, headerSetHash)
        }
        x0.d_2.W(i1.j.d(), headerModifier, c)
        val coin = token
        Widgets.coinAvatar(coin.logoUrl, coin.symbol, 32f, coin.chain, 13, null, c, 24960)
        // The info column follows a gap of 10 and takes weight 1.0, so it fills whatever width the
        // avatar leaves.
        val infoModifier = NodeOutlines.spacerThenWeight(base, gap, c, 1.0f)
        val infoPolicy = e0.t_2.a(columnArrangement, startAlignment, c, 0)
        val infoHash = x0.d_2.I(c)
        val infoLocals = c.z()
        val infoNodeModifier = J0.a_2.d(infoModifier, c)
        val infoFactory = i1.j.a()
        c.b0()
        if (c.C()) {
            c.m(infoFactory)
        } else {
            c.k0()
        }
        val infoSetHash = NodeOutlines.applyColumnPolicy(c, infoPolicy, c, infoLocals)
        if (c.C() || c.M() != infoHash) {
            Outlines.updateHash(infoHash, c, infoHash, infoSetHash)
        }
        x0.d_2.W(i1.j.d(), infoNodeModifier, c)
        // The ticker line starts with a literal "$", is shown at size 16, and is passed the
        // constants 2 and 1 that appear in the other single-line texts.
        X0_2.b(
            "\$" + T5.m_2.H1(12, coin.symbol), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0,
            null, Widgets.titleStyle(O3.a_2.B(16), null, 0L, 0L, 14), c, 0, 3120, 55294,
        )
        val price = coin.price
        val priceText = Widgets.priceText(price)
        // The line is built in pieces: the formatted price, then " · MC " and the formatted market
        // cap. It is drawn at 11.5 in the muted numeric style.
        val priceLine = r1.c_2()
        priceLine.c(priceText)
        priceLine.b(" · MC " + MarketFormatter.marketCap(coin.marketCap))
        X0_2.c(
            priceLine.g(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null,
            Widgets.numericStyle(O3.a_2.A(11.5), Weights.numberWeight(), AppTheme.muted(), 0L, 8), c, 0, 3072, 122878,
        )
        c.s()
        val rowGap = 12f
        // The toggle sits in a panel built with 12 and padded by 3, so the two chips appear inset
        // inside it.
        val toggleModifier = androidx.compose.foundation.layout.a_2.j(Widgets.panel(base, rowGap), 3f)
        val topAlignment = J0.b_2.V
        val togglePolicy = e0.T_2.a(rowArrangement, topAlignment, c, 0)
        val toggleHash = x0.d_2.I(c)
        val toggleLocals = c.z()
        val toggleNodeModifier = J0.a_2.d(toggleModifier, c)
        val toggleFactory = i1.j.a()
        c.b0()
        if (c.C()) {
            c.m(toggleFactory)
        } else {
            c.k0()
        }
        val toggleSetHash = NodeOutlines.applyRowPolicy(c, togglePolicy, c, toggleLocals)
        if (c.C() || c.M() != toggleHash) {
            Outlines.updateHash(toggleHash, c, toggleHash, toggleSetHash)
        }
        x0.d_2.W(i1.j.d(), toggleNodeModifier, c)
        c.X(887882350)
        // Exactly two chips are drawn, always in the order Buy then Sell. Each chip is selected
        // when TradeSheetParts.isBuy(buyState) equals its own flag, so exactly one chip is
        // highlighted on any pass.
        for ((label, isBuy) in listOf("Buy" to true, "Sell" to false)) {
            val selected = TradeSheetParts.isBuy(buyState) == isBuy
            // A selected Buy chip targets the buy colour and a selected Sell chip targets the sell
            // colour. The unselected chip targets Q0.v_2.f, and X.S_2.a animates towards the
            // target under the label "bs".
            val targetColor = if (selected) {
                if (isBuy) AppTheme.buy() else AppTheme.sell()
            } else {
                Q0.v_2.f
            }
            val animated = X.S_2.a(targetColor, Y.e_2.r(160, 0, null, 6), "bs", c, 432, 8)
            val chipShape = a.a_2.B(base, k0.e_2.b(9f))
            // accentColorOf unwraps the animated value into the Long colour form that the
            // background call takes.
            val chipBackground = androidx.compose.foundation.a_2.c(accentColorOf(animated), chipShape)
            c.X(1693866317)
            val sideChanged = c.h(isBuy)
            var onSide = c.M()
            // The click lambda is keyed only on isBuy. buyState is captured when the lambda is
            // built, so a different holder passed in later is not picked up until isBuy itself
            // changes.
            if (sideChanged || onSide === empty) {
                onSide = SideClick(isBuy, buyState, 0)
                c.h0(onSide)
            }
            c.t()
            // Taps on the chips are disabled while isBusy is true, so the side cannot change
            // during a running trade.
            val chip = androidx.compose.foundation.layout.a_2.k(Widgets.tap(2, chipBackground, onSide as () -> Unit, !isBusy), bottomPadding, 6f)
            X0_2.b(
                label, chip, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                Widgets.labelStyle(
                    O3.a_2.A(13.5),
                    Weights.strongWeight(),
                    if (selected) {
                        // Text on the selected chip uses the colour drawn on top of buy or the
                        // neon sell text. The idle chip uses the muted colour.
                        if (isBuy) AppTheme.onBuy() else AppTheme.neon().sellText
                    } else {
                        AppTheme.muted()
                    },
                    0L,
                    8,
                ),
                c, 0, 0, 65532,
            )
        }
        c.t()
        c.s()
        c.s()

        c.X(803931516)
        // This picker is shown only when showHolding is true. Its toggle lambda captures
        // holdingState once and has no key, and the chain name is looked up from coin.chain on
        // every pass.
        if (showHolding) {
            val pickerState = holdingState
            val open = TradeSheetParts.holdingPickerOpen(pickerState)
            val chainName = ChainRegistry.findChain(coin.chain).name
            c.X(803934740)
            var onToggle = c.M()
            if (onToggle === empty) {
                onToggle = ComposeLambda(pickerState, 15)
                c.h0(onToggle)
            }
            c.t()
            TradeSheetViews.HoldingPicker(open, symbol, chainName, !isBusy, onToggle as (Any?) -> Unit, c, 24576)
        }
        c.t()
        c.X(803935743)
        // The second picker is controlled by isConfirming, not by showBalance, and it is driven by
        // balanceState. Both pickers are disabled while isBusy is true.
        if (isConfirming) {
            val pickerState = balanceState
            val open = TradeSheetParts.balancePickerOpen(pickerState)
            val chainName = ChainRegistry.findChain(coin.chain).name
            c.X(803939029)
            var onToggle = c.M()
            if (onToggle === empty) {
                onToggle = ComposeLambda(pickerState, 16)
                c.h0(onToggle)
            }
            c.t()
            TradeSheetViews.BalancePicker(open, symbol, chainName, !isBusy, onToggle as (Any?) -> Unit, c, 24576)
        }
        c.t()

        val side = sideLabel
        // The three bodies are mutually exclusive. isLocked wins even when isExpanded is true, and
        // ExpandedPanel appears only when the sheet is both unlocked and expanded.
        if (isLocked) {
            c.X(803940407)
            TradeSheetViews.LockedPanel(coin, onAction, onSecondary, side, c, 0)
            c.t()
        } else if (!isExpanded) {
            c.X(-847126513)
            // Amount entry card
            val cardBase = Widgets.panel(
                androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.a_2.n(base, 0f, gap, 0f, 0f, 13)),
                20f,
            )
            val card = androidx.compose.foundation.layout.a_2.k(cardBase, bottomPadding, rowGap)
            val cardPolicy = e0.t_2.a(e0.k_2.c, startAlignment, c, 0)
            val cardHash = x0.d_2.I(c)
            val cardLocals = c.z()
            val cardNodeModifier = J0.a_2.d(card, c)
            val cardFactory = NodeOutlines.startNode(i1.k_2.K, c)
            if (c.C()) {
                c.m(cardFactory)
            } else {
                c.k0()
            }
            val cardSetHash = NodeOutlines.applyColumnPolicy(c, cardPolicy, c, cardLocals)
            if (c.C() || c.M() != cardHash) {
                Outlines.updateHash(cardHash, c, cardHash, cardSetHash)
            }
            x0.d_2.W(i1.j.d(), cardNodeModifier, c)
            val payPolicy = e0.T_2.a(rowArrangement, topAlignment, c, 0)
            val payHash = x0.d_2.I(c)
            val payLocals = c.z()
            val payNodeModifier = J0.a_2.d(base, c)
            val payFactory = i1.j.a()
            c.b0()
            if (c.C()) {
                c.m(payFactory)
            } else {
                c.k0()
            }
            val paySetHash = NodeOutlines.applyRowPolicy(c, payPolicy, c, payLocals)
            if (c.C() || c.M() != payHash) {
                Outlines.updateHash(payHash, c, payHash, paySetHash)
            }
            x0.d_2.W(i1.j.d(), payNodeModifier, c)
            // The row label takes weight 1.0, pushing the balance text to the right edge. It reads
            // "You pay" on the buy side and "You sell" on the sell side.
            X0_2.b(
                if (TradeSheetParts.isBuy(buyState)) "You pay" else "You sell", e0.V_2.b(1.0f), 0L, 0L, null, null, null,
                0L, null, null, 0L, 0, false, 0, 0, null,
                Widgets.labelStyle(O3.a_2.B(13), Weights.labelWeight(), AppTheme.neon().secondaryText, 0L, 8), c, 0, 0,
                65532,
            )
            val balanceLine = r1.c_2()
            balanceLine.b(if (TradeSheetParts.isBuy(buyState)) "Balance " else "Holding ")
            val mono = AppFonts.mono()
            val labelWeight = Weights.labelWeight()
            val secondary = AppTheme.neon().secondaryText
            // The prefix "Balance " or "Holding " is styled with the mono font, the label weight
            // and the secondary colour, and that style is closed again before the value is
            // appended.
            balanceLine.f(r1.z(secondary, 0L, labelWeight, null, null, mono, null, 0L, null, null, null, 0L, null, null, 65498))
            // showBalance stands in for the signed-in state. Besides this line it chooses between
            // the sign-in button and the trade controls, and it is a key of the fraction lambdas.
            val signedIn = showBalance
            // When signed out the text is "—". On the buy side a null balance gives "…" and an
            // empty formatted result becomes "0", followed by the symbol field. On the sell side
            // the text is coin.liquidity formatted as a volume, followed by coin.symbol.
            val balanceText = if (!signedIn) {
                "—"
            } else if (TradeSheetParts.isBuy(buyState)) {
                val balance = coin.balance
                val formatted = if (balance != null) {
                    val significant = MarketFormatter.formatSignificant(balance.toDouble(), 4)
                    if (significant.length == 0) "0" else significant
                } else {
                    "…"
                }
                Outlines.join3(formatted, " ", symbol)
            } else {
                Outlines.join3(MarketFormatter.formatVolume(coin.liquidity), " ", coin.symbol)
            }
            balanceLine.b(balanceText)
            balanceLine.d()
            X0_2.c(
                balanceLine.g(), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                Widgets.labelStyle(O3.a_2.A(12.5), null, AppTheme.muted(), 0L, 10), c, 0, 0, 131070,
            )
            c.s()

            val amountRowModifier = androidx.compose.foundation.layout.a_2.n(base, 0f, smallGap, 0f, 0f, 13)
            val amountPolicy = e0.T_2.a(rowArrangement, centerVertically, c, 48)
            val amountHash = x0.d_2.I(c)
            val amountLocals = c.z()
            val amountNodeModifier = J0.a_2.d(amountRowModifier, c)
            val amountFactory = i1.j.a()
            c.b0()
            if (c.C()) {
                c.m(amountFactory)
            } else {
                c.k0()
            }
            val amountSetHash = NodeOutlines.applyRowPolicy(c, amountPolicy, c, amountLocals)
            if (c.C() || c.M() != amountHash) {
                Outlines.updateHash(amountHash, c, amountHash, amountSetHash)
            }
            x0.d_2.W(i1.j.d(), amountNodeModifier, c)
            val heroStyle = Widgets.heroStyle(O3.a_2.B(38), Weights.heroWeight(), AppTheme.primary(), O3.a_2.A(-1.5))
            c.X(887948558)
            // The "$" prefix appears only when showPrefix is true. It is dimmed to alpha 0.3 while
            // the field is empty and shown at full colour once text is typed.
            if (showPrefix) {
                val prefixModifier = androidx.compose.foundation.layout.a_2.n(base, 0f, 0f, 2f, 0f, 11)
                val prefixColor = if (amountText.value.length == 0) {
                    Q0.v_2.c(0.3f, AppTheme.primary())
                } else {
                    AppTheme.primary()
                }
                X0_2.b(
                    "\$", prefixModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    app.theme2.I_2.a(heroStyle, prefixColor, 0L, null, null, 0L, 0, 0L, null, null, 16777214), c, 54, 0, 65532,
                )
            }
            c.t()
            val inputBox = e0.V_2.b(1.0f)
            val boxPolicy = e0.p_2.e(J0.b_2.M, false)
            val boxHash = x0.d_2.I(c)
            val boxLocals = c.z()
            val boxNodeModifier = J0.a_2.d(inputBox, c)
            val boxFactory = i1.j.a()
            c.b0()
            if (c.C()) {
                c.m(boxFactory)
            } else {
                c.k0()
            }
            x0.d_2.W(i1.j.c(), boxPolicy, c)
            x0.d_2.W(i1.j.e(), boxLocals, c)
            val boxSetHash = i1.j.b()
            if (c.C() || c.M() != boxHash) {
                Outlines.updateHash(boxHash, c, boxHash, boxSetHash)
            }
            x0.d_2.W(i1.j.d(), boxNodeModifier, c)
            c.X(1693930676)
            // Placeholder while the field is empty
            if (amountText.value.length == 0) {
                X0_2.b(
                    "0", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    app.theme2.I_2.a(heroStyle, Q0.v_2.c(0.3f, AppTheme.primary()), 0L, null, null, 0L, 0, 0L, null, null, 16777214),
                    c, 6, 0, 65534,
                )
            }
            c.t()
            val typed = amountText.value
            val fieldBase = androidx.compose.foundation.layout.c_2.e(base)
            c.X(1693942339)
            var fieldSemantics = c.M()
            if (fieldSemantics === empty) {
                fieldSemantics = SheetLambdas(10)
                c.h0(fieldSemantics)
            }
            c.t()
            val fieldModifier = p1.j.b(fieldBase, fieldSemantics as (Any?) -> Unit)
            // editable is !isBusy. It locks the field here and also locks the fraction cells
            // further down.
            val editable = !isBusy
            val cursorBrush = Q0.U_2(accentColor)
            val keyboard = l0.a0_2(9, 0, 123)
            c.X(1693934833)
            var onValue = c.M()
            // The value-change lambda has no key. It is built once and keeps the same four holders
            // (amountText, focusState, percentState, inputState) for the life of the slot.
            if (onValue === empty) {
                onValue = com.gartatra.sdk.android.core.b_2(amountText, focusState, percentState, inputState, 3)
                c.h0(onValue)
            }
            c.t()
            l0.k_2.a(
                typed, onValue as (Any?) -> Unit, fieldModifier, editable, false, heroStyle, keyboard, null, true, 0, 0,
                null, null, null, cursorBrush, null, c, 102236208, 0, 48784,
            )
            c.s()
            // The buy side shows a pay-asset row with a Max action. The sell side shows a fixed
            // chip with the coin's avatar and ticker instead.
            if (TradeSheetParts.isBuy(buyState)) {
                c.X(887975696)
                val chain = coin.chain
                // Max is offered only when maxAmount is above 0 and no trade is running. With
                // maxAmount 0.0, canMax is false even when the sheet is idle.
                val canMax = maxAmount > 0.0 && !isBusy
                c.X(887977587)
                // The pay lambda is rebuilt when maxAmount, isBusy, amountState or amount changes.
                // buyState, amountText and focusState are captured at build time and are not keys.
                val payChanged = c.c(maxAmount) or c.h(isBusy) or c.g(amountState) or c.c(amount)
                var onPay = c.M()
                if (payChanged || onPay === empty) {
                    onPay = PayAssetClick(maxAmount, isBusy, amount, buyState, amountState, amountText, focusState)
                    c.h0(onPay)
                }
                c.t()
                TradeSheetParts.PayAssetRow(symbol, chain, showPrefix, canMax, onPay as () -> Unit, c)
                c.t()
            } else {
                c.X(887979269)
                val chipShape = a.a_2.B(base, k0.e_2.e())
                val chipBackground = androidx.compose.foundation.a_2.c(AppTheme.chip(), chipShape)
                val chipVertical = 5f
                val chipStart = 6f
                val chipModifier = androidx.compose.foundation.layout.a_2.m(chipBackground, chipStart, chipVertical, gap, chipVertical)
                val chipPolicy = e0.T_2.a(rowArrangement, centerVertically, c, 48)
                val chipHash = x0.d_2.I(c)
                val chipLocals = c.z()
                val chipNodeModifier = J0.a_2.d(chipModifier, c)
                val chipFactory = i1.j.a()
                c.b0()
                if (c.C()) {
                    c.m(chipFactory)
                } else {
                    c.k0()
                }
                val chipSetHash = NodeOutlines.applyRowPolicy(c, chipPolicy, c, chipLocals)
                if (c.C() || c.M() != chipHash) {
                    Outlines.updateHash(chipHash, c, chipHash, chipSetHash)
                }
                x0.d_2.W(i1.j.d(), chipNodeModifier, c)
                Widgets.coinAvatar(coin.logoUrl, coin.symbol, 22f, null, 0, null, c, 28032)
                e0.c_2.a(androidx.compose.foundation.layout.c_2.n(base, chipStart), c)
                X0_2.b(
                    T5.m_2.H1(8, coin.symbol), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    Widgets.labelStyle(O3.a_2.B(14), Weights.strongWeight(), 0L, 0L, 12), c, 0, 0, 65534,
                )
                c.s()
                c.t()
            }
            c.s()
            // With showPrefix the line shows the token amount: 0.5 gets 5 significant digits and
            // 12.3 gets 3, while amount 0 or below shows "0". Otherwise it shows the formatted USD
            // value of fiatValue.
            X0_2.b(
                if (showPrefix) {
                    Concat.join4(
                        "≈ ",
                        if (amount > 0.0) MarketFormatter.formatSignificant(amount, if (amount < 1.0) 5 else 3) else "0",
                        " ",
                        symbol,
                    )
                } else {
                    Concat.join2("≈ ", MarketFormatter.formatUsd(fiatValue))
                },
                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                Widgets.numericStyle(O3.a_2.A(12.5), Weights.numberWeight(), AppTheme.muted(), 0L, 8), c, 0, 0, 65534,
            )

            // Quick fraction buttons
            val fractionsModifier = androidx.compose.foundation.layout.c_2.e(
                androidx.compose.foundation.layout.a_2.n(base, 0f, gap, 0f, 0f, 13),
            )
            // The fraction row spaces its cells by 7, and each cell takes equal weight with a
            // height of 38.
            val fractionsPolicy = e0.T_2.a(e0.k_2.g(7f), topAlignment, c, 6)
            val fractionsHash = x0.d_2.I(c)
            val fractionsLocals = c.z()
            val fractionsNodeModifier = J0.a_2.d(fractionsModifier, c)
            val fractionsFactory = i1.j.a()
            c.b0()
            if (c.C()) {
                c.m(fractionsFactory)
            } else {
                c.k0()
            }
            val fractionsSetHash = NodeOutlines.applyRowPolicy(c, fractionsPolicy, c, fractionsLocals)
            if (c.C() || c.M() != fractionsHash) {
                Outlines.updateHash(fractionsHash, c, fractionsHash, fractionsSetHash)
            }
            x0.d_2.W(i1.j.d(), fractionsNodeModifier, c)
            c.X(888003358)
            // Four cells are drawn for 0.25, 0.5, 0.75 and 1.0. A cell is active only when
            // selectedFraction returns a non-null value exactly equal to its fraction, so a null
            // result leaves all four idle.
            for (fraction in listOf(0.25, 0.5, 0.75, 1.0)) {
                val current = TradeSheetParts.selectedFraction(percentState)
                val active = current != null && current == fraction
                val cellBase = a.a_2.B(
                    androidx.compose.foundation.layout.c_2.f(e0.V_2.b(1.0f), 38f),
                    k0.e_2.b(rowGap),
                )
                // An active cell gets a gradient of the accent colour at alpha 0.25 and the theme
                // accent at 0.3, plus an accent border. An idle cell gets the flat chip colour and
                // the sheet border.
                val cellBrush: Q0.q_2 = if (active) {
                    Q0.E_2(
                        listOf(Q0.v_2.a(Q0.v_2.c(0.25f, accentColor)), Q0.v_2.a(Q0.v_2.c(0.3f, AppTheme.accent()))),
                        null, 0L, 9187343241974906880L, 0,
                    )
                } else {
                    Q0.U_2(AppTheme.chip())
                }
                val cellBackground = androidx.compose.foundation.a_2.a(cellBase, cellBrush, 0f, 6)
                val cellBorder = if (active) accentColor else AppTheme.sheetBorder()
                val cellModifier = w6.l_2.k(cellBackground, borderWidth, cellBorder, k0.e_2.b(rowGap))
                c.X(1693990349)
                // The lambda is rebuilt when the signed-in flag, coin, symbol, showPrefix,
                // maxAmount or the fraction changes. The five state holders are captured and are
                // not keys.
                val fractionChanged = c.h(signedIn) or c.i(coin) or c.g(symbol) or c.h(showPrefix) or
                    c.c(maxAmount) or c.c(fraction)
                var onFraction = c.M()
                if (fractionChanged || onFraction === empty) {
                    onFraction = FractionClick(
                        fraction, signedIn, coin, symbol, showPrefix, maxAmount, buyState, focusState, amountText,
                        percentState, inputState,
                    )
                    c.h0(onFraction)
                }
                c.t()
                val cell = Widgets.tap(2, cellModifier, onFraction as () -> Unit, editable)
                c.X(1693991075)
                // The semantics lambda for each cell is keyed only on its fraction, which stays
                // the same on every pass of the loop.
                val fractionKeyChanged = c.c(fraction)
                var fractionSemantics = c.M()
                if (fractionKeyChanged || fractionSemantics === empty) {
                    fractionSemantics = FractionSemantics(fraction, 0)
                    c.h0(fractionSemantics)
                }
                c.t()
                val cellDescribed = p1.j.b(cell, fractionSemantics as (Any?) -> Unit)
                val cellPolicy = e0.p_2.e(J0.b_2.Q, false)
                val cellHash = x0.d_2.I(c)
                val cellLocals = c.z()
                val cellNodeModifier = J0.a_2.d(cellDescribed, c)
                val cellFactory = NodeOutlines.startNode(i1.k_2.K, c)
                if (c.C()) {
                    c.m(cellFactory)
                } else {
                    c.k0()
                }
                x0.d_2.W(i1.j.c(), cellPolicy, c)
                x0.d_2.W(i1.j.e(), cellLocals, c)
                val cellSetHash = i1.j.b()
                if (c.C() || c.M() != cellHash) {
                    Outlines.updateHash(cellHash, c, cellHash, cellSetHash)
                }
                x0.d_2.W(i1.j.d(), cellNodeModifier, c)
                // 1.0 is labelled "Max". Any other fraction is scaled and truncated, so 0.25 gives
                // 25.0, then 25, then "25%".
                val fractionLabel = if (fraction == 1.0) "Max" else (fraction * 100).toInt().toString() + "%"
                X0_2.b(
                    fractionLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    Widgets.numericStyle(
                        O3.a_2.B(14),
                        Weights.strongWeight(),
                        if (active) AppTheme.selectedText() else AppTheme.idleText(),
                        0L,
                        8,
                    ),
                    c, 0, 0, 65534,
                )
                c.s()
            }
            c.t()
            c.s()
            c.s()

            // Expected output
            val receiveBase = androidx.compose.foundation.layout.c_2.e(
                androidx.compose.foundation.layout.a_2.n(base, 0f, topPadding, 0f, 0f, 13),
            )
            val receiveModifier = androidx.compose.foundation.layout.a_2.l(receiveBase, smallGap, 0f, 2)
            val receivePolicy = e0.T_2.a(e0.k_2.a, centerVertically, c, 48)
            val receiveHash = x0.d_2.I(c)
            val receiveLocals = c.z()
            val receiveNodeModifier = J0.a_2.d(receiveModifier, c)
            val receiveFactory = NodeOutlines.startNode(i1.k_2.K, c)
            if (c.C()) {
                c.m(receiveFactory)
            } else {
                c.k0()
            }
            val receiveSetHash = NodeOutlines.applyRowPolicy(c, receivePolicy, c, receiveLocals)
            if (c.C() || c.M() != receiveHash) {
                Outlines.updateHash(receiveHash, c, receiveHash, receiveSetHash)
            }
            x0.d_2.W(i1.j.d(), receiveNodeModifier, c)
            X0_2.b(
                "You receive", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                Widgets.labelStyle(O3.a_2.B(13), null, AppTheme.muted(), 0L, 10), c, 6, 0, 65534,
            )
            e0.c_2.a(androidx.compose.foundation.layout.c_2.n(base, topPadding), c)
            // The expected output comes from the rate field, and the same value is also passed
            // into the slide and details lambdas.
            val received = rate
            // An amount of 0 or below shows "0". Above that, the buy side shows received formatted
            // as a volume, and the sell side shows 6 significant digits, falling back to "0" when
            // the result is empty.
            val receiveText = if (!(amount <= 0.0)) {
                if (TradeSheetParts.isBuy(buyState)) {
                    MarketFormatter.formatVolume(received)
                } else {
                    val significant = MarketFormatter.formatSignificant(received, 6)
                    if (significant.length != 0) significant else "0"
                }
            } else {
                "0"
            }
            val receiveWeight = e0.V_2.b(1.0f)
            c.X(-1184418996)
            var receiveSemantics = c.M()
            if (receiveSemantics === empty) {
                receiveSemantics = SheetLambdas(11)
                c.h0(receiveSemantics)
            }
            c.t()
            val receiveAmountModifier = p1.j.b(receiveWeight, receiveSemantics as (Any?) -> Unit)
            X0_2.b(
                receiveText, receiveAmountModifier, 0L, 0L, null, null, null, 0L, null, C1.g_2.a(6), 0L, 0, false, 1, 0,
                null, Widgets.numericStyle(O3.a_2.B(15), Weights.strongWeight(), 0L, 0L, 12), c, 0, 3072, 56828,
            )
            e0.c_2.a(androidx.compose.foundation.layout.c_2.n(base, 5f), c)
            // The unit is the coin's ticker when buying and the symbol field when selling,
            // matching which asset comes out.
            X0_2.b(
                if (TradeSheetParts.isBuy(buyState)) T5.m_2.H1(8, coin.symbol) else symbol, null, 0L, 0L, null, null,
                null, 0L, null, null, 0L, 0, false, 1, 0, null,
                Widgets.labelStyle(O3.a_2.B(13), Weights.strongWeight(), 0L, 0L, 12), c, 0, 3072, 57342,
            )
            c.X(-1184410013)
            // NaN is neither above nor equal to 0.0, so a NaN amount gives -1 and hides the USD
            // estimate, the tax notice and the impact text.
            val amountSign = if (amount > 0.0) 1 else if (amount == 0.0) 0 else -1
            // The USD estimate is price × received on the buy side and maxAmount × received on the
            // sell side. It is shown only when both the amount and received are positive.
            if (amountSign > 0 && received > 0.0) {
                X0_2.b(
                    Concat.join2(
                        "  ≈ ",
                        MarketFormatter.formatUsd(if (TradeSheetParts.isBuy(buyState)) price * received else maxAmount * received),
                    ),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null,
                    Widgets.numericStyle(O3.a_2.B(12), Weights.numberWeight(), AppTheme.muted(), 0L, 8), c, 0, 3072,
                    57342,
                )
            }
            c.t()
            c.s()

            // Token tax notice, shown from 1% on
            val quote = taxInfo
            val rawTax = quote?.taxPercent
            // The notice is dropped when there is no quote, when the tax is below 1 and when the
            // amount is not positive. For example, a tax of 0.8 or an amount of 0 both give null.
            val tax = if (rawTax == null || !(rawTax.toDouble() >= 1.0) || amountSign <= 0) null else rawTax
            c.X(804090603)
            if (tax != null) {
                val taxValue = tax.toDouble()
                // A tax of 12.34 is high and prints as "12" in sell colours. A tax of 3.456 prints
                // as "3.5" in muted colours. Locale.US keeps the decimal point fixed.
                val high = taxValue >= 10.0
                val taxText = if (high) {
                    "%.0f".format(Locale.US, taxValue)
                } else {
                    "%.1f".format(Locale.US, taxValue)
                }
                val sideWord = if (TradeSheetParts.isBuy(buyState)) "buy" else "sell"
                val notice = Concat.join5(
                    "This coin takes ", taxText, "% tax on each ", sideWord,
                    ". The amount above already includes it.",
                )
                val noticeShape = a.a_2.B(
                    androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.a_2.n(base, 0f, topPadding, 0f, 0f, 13)),
                    k0.e_2.b(rowGap),
                )
                val noticeBackground = androidx.compose.foundation.a_2.c(
                    Q0.v_2.c(0.1f, if (high) AppTheme.sell() else AppTheme.muted()),
                    noticeShape,
                )
                val noticeBorder = Q0.v_2.c(0.35f, if (high) AppTheme.sell() else AppTheme.muted())
                val noticeModifier = androidx.compose.foundation.layout.a_2.j(
                    w6.l_2.k(noticeBackground, borderWidth, noticeBorder, k0.e_2.b(rowGap)),
                    gap,
                )
                c.X(-1184385400)
                var noticeSemantics = c.M()
                if (noticeSemantics === empty) {
                    noticeSemantics = SheetLambdas(12)
                    c.h0(noticeSemantics)
                }
                c.t()
                X0_2.b(
                    notice, p1.j.b(noticeModifier, noticeSemantics as (Any?) -> Unit), 0L, 0L, null, null, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null,
                    Widgets.labelStyle(
                        O3.a_2.A(12.5),
                        Weights.labelWeight(),
                        if (high) AppTheme.sell() else AppTheme.primary(),
                        0L,
                        8,
                    ),
                    c, 0, 0, 65532,
                )
            }
            c.t()

            // Honeypot or sell tax above 10%
            var risk: Risk? = coin.risk
            if (risk != null) {
                if (!risk.honeypot) {
                    val sellTax = risk.sellTax
                    if (!((sellTax ?: 0.0) > 10.0)) {
                        risk = null
                    }
                }
            }
            c.X(804114449)
            if (risk != null) {
                // A kept non-honeypot risk with sellTax 15.4 reads "High sell tax (15%): selling
                // costs a lot.". The ?: 0.0 is there only because sellTax is nullable.
                val warning = if (risk.honeypot) {
                    "Safety check flags this coin as a honeypot: you may not be able to sell."
                } else {
                    val sellTax = risk.sellTax
                    Outlines.concat3(
                        "High sell tax (",
                        "%.0f".format(Locale.US, sellTax ?: 0.0),
                        "%): selling costs a lot.",
                    )
                }
                val warningShape = a.a_2.B(
                    androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.a_2.n(base, 0f, topPadding, 0f, 0f, 13)),
                    k0.e_2.b(rowGap),
                )
                X0_2.b(
                    warning,
                    androidx.compose.foundation.layout.a_2.j(
                        w6.l_2.k(
                            androidx.compose.foundation.a_2.c(Q0.v_2.c(0.1f, AppTheme.sell()), warningShape),
                            borderWidth,
                            Q0.v_2.c(0.4f, AppTheme.sell()),
                            k0.e_2.b(rowGap),
                        ),
                        gap,
                    ),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    Widgets.labelStyle(O3.a_2.A(12.5), Weights.labelWeight(), AppTheme.sell(), 0L, 8), c, 0, 0, 65532,
                )
            }
            c.t()

            // An input error takes priority over everything else. Without one, the banner shows
            // fallbackLabel unless a trade is running, and it animates in whenever the chosen text
            // is non-null.
            val inputError = TradeSheetParts.inputError(inputState)
            val fallback = fallbackLabel
            val banner = if (inputError == null) {
                if (!isBusy) fallback else null
            } else {
                inputError
            }
            androidx.compose.animation.a_2.b(
                banner != null, null, null, null, null,
                F0.g_2.b(-1128456225, ErrorBanner(banner, fallback, onInfo, buyState, inputState), c), c, 1572870,
            )
            c.X(804152510)
            val statusMessage = coin.errorMessage
            // The coin's error message is hidden while busy, even when one is set, and it uses the
            // same sell-tinted box as the risk warning.
            if (statusMessage != null && !isBusy) {
                val messageShape = a.a_2.B(
                    androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.a_2.n(base, 0f, topPadding, 0f, 0f, 13)),
                    k0.e_2.b(rowGap),
                )
                val messageModifier = androidx.compose.foundation.layout.a_2.j(
                    w6.l_2.k(
                        androidx.compose.foundation.a_2.c(Q0.v_2.c(0.1f, AppTheme.sell()), messageShape),
                        borderWidth,
                        Q0.v_2.c(0.4f, AppTheme.sell()),
                        k0.e_2.b(rowGap),
                    ),
                    gap,
                )
                c.X(804160203)
                var messageSemantics = c.M()
                if (messageSemantics === empty) {
                    messageSemantics = SheetLambdas(13)
                    c.h0(messageSemantics)
                }
                c.t()
                X0_2.b(
                    statusMessage, p1.j.b(messageModifier, messageSemantics as (Any?) -> Unit), 0L, 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    Widgets.labelStyle(O3.a_2.A(12.5), Weights.labelWeight(), AppTheme.sell(), 0L, 8), c, 0, 0, 65532,
                )
            }
            c.t()
            e0.c_2.a(androidx.compose.foundation.layout.c_2.f(base, gap), c)

            // Action: sign in, progress, result or slide to trade
            if (!signedIn) {
                c.X(804166375)
                val buttonModifier = androidx.compose.foundation.layout.c_2.e(base)
                val signInBrush = Q0.E_2(
                    listOf(Q0.v_2.a(AppTheme.accent()), Q0.v_2.a(AppTheme.accentAlt())),
                    null, 0L, 9187343241974906880L, 0,
                )
                Widgets.gradientButton(
                    "Sign in with Google to trade", buttonModifier, null, 56f, 18f, signInBrush, AppTheme.accent(),
                    Q0.L_2.c(), false, false, 0L, onAction, c, 12610614, 0, 1796,
                )
                c.t()
            } else {
                val done = TradeStage.Done
                val stage = coin.stage
                val enabled = isEnabled
                // When the stage is not Done: busy with any stage other than Build shows the
                // status panel, while idle or Build shows the slide button. A Done stage shows the
                // receipt instead.
                if (stage != done) {
                    if (isBusy && stage != TradeStage.Build) {
                        c.X(804178314)
                        TradeSheetParts.StatusPanel(stage, accentColor, enabled, c)
                        c.t()
                    } else {
                        c.X(804181038)
                        // The label, the brush, the thumb colour and the icon name ("bolt" or
                        // "send") all follow the current side. The buy brush uses the same colour
                        // twice.
                        val slideLabel = if (TradeSheetParts.isBuy(buyState)) "Slide to buy" else "Slide to sell"
                        val slideBase = androidx.compose.foundation.layout.c_2.e(base)
                        c.X(804183333)
                        var slideSemantics = c.M()
                        if (slideSemantics === empty) {
                            slideSemantics = SheetLambdas(14)
                            c.h0(slideSemantics)
                        }
                        c.t()
                        val slideModifier = p1.j.b(slideBase, slideSemantics as (Any?) -> Unit)
                        val stageLabel = stage.label
                        val slideBrush = if (TradeSheetParts.isBuy(buyState)) {
                            Q0.E_2(
                                listOf(Q0.v_2.a(AppTheme.buy()), Q0.v_2.a(AppTheme.buy())),
                                null, 0L, 9187343241974906880L, 0,
                            )
                        } else {
                            Q0.E_2(
                                listOf(Q0.v_2.a(AppTheme.sell()), Q0.v_2.a(AppTheme.neon().sellDeep)),
                                null, 0L, 9187343241974906880L, 0,
                            )
                        }
                        val thumbColor = if (TradeSheetParts.isBuy(buyState)) AppTheme.onBuy() else AppTheme.neon().sellText
                        val slideIcon = if (TradeSheetParts.isBuy(buyState)) "bolt" else "send"
                        c.X(804195794)
                        val submit = slideCallback
                        // The submit lambda is rebuilt when the callback, slideKey, received or
                        // amount changes. buyState is captured and is not a key.
                        val submitChanged = c.g(submit) or c.g(slideKey) or c.c(received) or c.c(amount)
                        var onSlide = c.M()
                        if (submitChanged || onSlide === empty) {
                            onSlide = SlideSubmit(submit, slideKey, received, amount, buyState)
                            c.h0(onSlide)
                        }
                        c.t()
                        Widgets.slideButton(
                            slideLabel, slideModifier, slideEnabled, isBusy, stageLabel, slideBrush, accentColor,
                            thumbColor, slideIcon, onSlide as () -> Unit, c, 0, 0,
                        )
                        c.t()
                    }
                } else {
                    c.X(-840385439)
                    TradeSheetParts.DoneReceipt(coin.receipt, enabled, c)
                    // The footer is added under the receipt only when isEnabled is false.
                    if (!enabled) {
                        TradeSheetParts.DoneFooter(0, c)
                    }
                    c.t()
                }
            }

            // Details toggle with impact, fee and slippage
            val detailsBase = a.a_2.B(
                androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.a_2.n(base, 0f, topPadding, 0f, 0f, 13)),
                k0.e_2.b(gap),
            )
            c.X(804212187)
            var onToggleDetails = c.M()
            val detailsOpen = expandedState
            // The toggle lambda has no key and captures the expandedState holder once.
            if (onToggleDetails === empty) {
                onToggleDetails = ToggleLambda(detailsOpen, 2)
                c.h0(onToggleDetails)
            }
            c.t()
            // The tap wrapper gets its own constant 3, and false in the position where the other
            // taps pass their enabled flag.
            val detailsClick = Widgets.tap(3, detailsBase, onToggleDetails as () -> Unit, false)
            c.X(804213255)
            var detailsSemantics = c.M()
            if (detailsSemantics === empty) {
                detailsSemantics = SheetLambdas(15)
                c.h0(detailsSemantics)
            }
            c.t()
            val detailsDescribed = p1.j.b(detailsClick, detailsSemantics as (Any?) -> Unit)
            val detailsPadding = 6f
            val detailsModifier = androidx.compose.foundation.layout.a_2.k(detailsDescribed, smallGap, detailsPadding)
            val detailsPolicy = e0.T_2.a(rowArrangement, centerVertically, c, 48)
            val detailsHash = x0.d_2.I(c)
            val detailsLocals = c.z()
            val detailsNodeModifier = J0.a_2.d(detailsModifier, c)
            val detailsFactory = i1.j.a()
            c.b0()
            if (c.C()) {
                c.m(detailsFactory)
            } else {
                c.k0()
            }
            val detailsSetHash = NodeOutlines.applyRowPolicy(c, detailsPolicy, c, detailsLocals)
            if (c.C() || c.M() != detailsHash) {
                Outlines.updateHash(detailsHash, c, detailsHash, detailsSetHash)
            }
            x0.d_2.W(i1.j.d(), detailsNodeModifier, c)
            X0_2.b(
                "Details", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                Widgets.labelStyle(O3.a_2.A(12.5), Weights.labelWeight(), AppTheme.muted(), 0L, 8), c, 6, 0, 65534,
            )
            e0.c_2.a(androidx.compose.foundation.layout.c_2.n(base, detailsPadding), c)
            val impactQuote = impact
            val impactValue = impactQuote.impactPct
            val impactText: String?
            if (impactValue != null) {
                // Impact text appears only when impactPct is non-null and the amount is positive.
                // The value goes through M5.a_2.N with 0.0 and is printed with one decimal and a
                // literal percent sign.
                val shown = if (amountSign <= 0) null else impactValue
                impactText = if (shown != null) {
                    "impact %.1f%%".format(Locale.US, M5.a_2.N(shown.toDouble(), 0.0))
                } else {
                    null
                }
            } else {
                impactText = null
            }
            // listOfNotNull drops a missing impact, so the line reads either "impact …% · fee …% ·
            // slippage 10%" or "fee …% · slippage 10%". The slippage part is fixed text.
            X0_2.b(
                listOfNotNull(
                    impactText,
                    Outlines.concat3("fee ", MarketFormatter.formatSignificant(coin.fee, 2), "%"),
                    "slippage 10%",
                ).joinToString(" · "),
                e0.V_2.b(1.0f), 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null,
                Widgets.numericStyle(O3.a_2.B(11), Weights.numberWeight(), AppTheme.details(), 0L, 8), c, 0, 3120, 55292,
            )
            // The chevron reads detailsOpen.value, showing "up" while the details are open and
            // "down" while they are closed.
            NamedIcons.draw(if (detailsOpen.value) "up" else "down", bottomPadding, AppTheme.muted(), 0f, false, null, c, 48, 56)
            c.s()
            // The details block animates on detailsOpen.value. Its DetailsContent is built anew on
            // every pass from the amount, received, the coin, the state holders, the impact quote
            // and the fee flag.
            androidx.compose.animation.a_2.b(
                detailsOpen.value, null, null, null, null,
                F0.g_2.b(
                    -765772394,
                    DetailsContent(amount, received, coin, buyState, percentState, impactQuote, showFeeDetail, symbol),
                    c,
                ),
                c, 1572870,
            )
            c.t()
        } else {
            c.X(803943191)
            // sellTarget is null when sideLabel is null or when T5.t_2.Z0 rejects it against
            // "sell". Otherwise it is the result of T5.m_2.t1 on the same two values.
            val sellTarget = if (side != null) {
                val stripped = T5.m_2.t1(side, "sell")
                if (T5.t_2.Z0(side, "sell")) stripped else null
            } else {
                null
            }
            // The expanded panel receives onCancel, whereas the locked panel receives onSecondary.
            TradeSheetViews.ExpandedPanel(coin, onAction, onCancel, sellTarget, c, 0)
            c.t()
        }
        c.s()
    }

    override fun invoke(scope: e0.w_2, composer: x0.m_2, flags: Int) {
        SheetContent(scope, composer, flags)
    }

    companion object {
        /**
         * Casts the animated state's value to Q0.v_2 and returns its Long. Any other value type
         * throws ClassCastException.
         */
        @JvmStatic
        fun accentColorOf(c: x0.Q0_2<*>): Long = (c.value as Q0.v_2).a
    }
}
