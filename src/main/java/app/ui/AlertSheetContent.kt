package app.ui

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import `fun`.beldara.app.data.PriceAlert
import Z4.Formatting
import app.ui.compose.AlertItemActions
import app.ui.compose.ToggleActions
import app.ui.market.FeedContent
import app.icons.Insets
import app.theme.AppColors
import app.state.X0_2
import app.trade2.CoinState
import app.trade2.ExploreTab
import app.trade2.MarketViewModel

/**
 * Composable content that keeps what it needs in fields; [kind] 0 draws the price-alert sheet,
 * any other value the refreshable list.
 */
class AlertSheetContent : (Any?, Any?, Any?) -> Any {
    /**
     * Fields are packed per kind. For 0, model is the coin, marker the alert key, handler the
     * permissions, host the context and payload onSaved. For 1, marker is extraState, handler the
     * click handler, host the tab and payload the items.
     */
    @JvmField val kind: Int
    @JvmField val model: Any?
    @JvmField val aboveState: x0.W_2<Any?>
    @JvmField val draftState: x0.W_2<Any?>
    @JvmField val alertsState: x0.W_2<Any?>
    @JvmField val marker: Any?
    @JvmField val handler: Any?
    @JvmField val host: Any?
    @JvmField val payload: Any?

    constructor(
        handler: (Any?) -> Unit,
        items: ArrayList<*>,
        viewModel: MarketViewModel,
        tab: ExploreTab,
        aboveState: x0.W_2<Any?>,
        draftState: x0.W_2<Any?>,
        alertsState: x0.W_2<Any?>,
        extraState: x0.W_2<Any?>,
    ) {
        kind = 1
        model = viewModel
        this.aboveState = aboveState
        this.draftState = draftState
        this.alertsState = alertsState
        marker = extraState
        this.handler = handler
        host = tab
        payload = items
    }

    constructor(
        coin: CoinState,
        key: String,
        permissions: d.h_2,
        context: Context,
        onSaved: () -> Unit,
        aboveState: x0.W_2<Any?>,
        draftState: x0.W_2<Any?>,
        alertsState: x0.W_2<Any?>,
    ) {
        kind = 0
        model = coin
        marker = key
        handler = permissions
        host = context
        payload = onSaved
        this.aboveState = aboveState
        this.draftState = draftState
        this.alertsState = alertsState
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                val composer = p2 as x0.m_2
                val changed = (p3 as Number).toInt()
                // The draw is skipped only when bit 0x10 of changed is set, bit 0x01 is clear, and
                // composer.D() is true. For example, 0x10 gives 16 and may skip, while 0x11 gives
                // 17 and always draws.
                if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    val modifier = J0.l_2.M
                    val columnModifier = e0.c_2.f(
                        androidx.compose.foundation.layout.a_2.n(
                            androidx.compose.foundation.layout.a_2.l(modifier, 20f, 0.0f, 2),
                            0.0f, 0.0f, 0.0f, 28f, 7,
                        ),
                    )
                    val columnPolicy = e0.t_2.a(e0.k_2.c, J0.b_2.Y, composer, 0)
                    val composerImpl = composer as x0.q_2
                    val columnHash = composerImpl.P
                    val columnLocals = composerImpl.n()
                    val columnContent = J0.a_2.d(columnModifier, composer)
                    val createNode = i1.j.b
                    // Each node is opened with the same sequence: b0, then m or k0 depending on O,
                    // then policy, locals, hash and modifier. Each opening is closed later by
                    // q(true). Here 377 closes the direction row, 428 the field row, 473 each
                    // alert row and 498 this column. Adding or removing a node means keeping these
                    // pairs matched.
                    composerImpl.b0()
                    if (composerImpl.O) {
                        composerImpl.m(createNode)
                    } else {
                        composerImpl.k0()
                    }
                    val setPolicy = i1.j.e
                    x0.d_2.W(setPolicy, columnPolicy, composer)
                    val setLocals = i1.j.d
                    x0.d_2.W(setLocals, columnLocals, composer)
                    val setHash = i1.j.f
                    // The hash is written only when O is true or the stored value differs from
                    // columnHash.
                    if (composerImpl.O || composerImpl.M() != columnHash) {
                        B.t_2.u(columnHash, composerImpl, columnHash, setHash)
                    }
                    val setModifier = i1.j.c
                    x0.d_2.W(setModifier, columnContent, composer)
                    val coin = model as CoinState
                    X0_2.b(
                        "Alert for \$" + coin.symbol, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, R2.r_2.V(O3.a_2.B(20), null, 0L, 0L, 14), composer, 0, 0, 65534,
                    )
                    X0_2.b(
                        "Market cap now " + Formatting.marketCap(coin.marketCap()) +
                            ". We'll notify you when it crosses your target (checked about every 15 minutes).",
                        androidx.compose.foundation.layout.a_2.n(modifier, 0.0f, 6f, 0.0f, 0.0f, 13), 0L, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        app.theme2.I_2.a(
                            R2.r_2.Y(O3.a_2.B(13), null, AppColors.current().muted, 0L, 10), 0L, 0L, null, null,
                            0L, 0, O3.a_2.B(18), null, null, 16646143,
                        ),
                        composer, 48, 0, 65532,
                    )
                    // Top gap shared by the direction row and the amount field.
                    val sectionGap = 14f
                    val directionModifier = androidx.compose.foundation.layout.a_2.n(modifier, 0.0f, sectionGap, 0.0f, 0.0f, 13)
                    val directionPolicy = e0.T_2.a(e0.k_2.g(8f), J0.b_2.V, composer, 6)
                    val directionHash = composerImpl.P
                    val directionLocals = composerImpl.n()
                    val directionContent = J0.a_2.d(directionModifier, composer)
                    composerImpl.b0()
                    if (composerImpl.O) {
                        composerImpl.m(createNode)
                    } else {
                        composerImpl.k0()
                    }
                    x0.d_2.W(setPolicy, directionPolicy, composer)
                    x0.d_2.W(setLocals, directionLocals, composer)
                    if (composerImpl.O || composerImpl.M() != directionHash) {
                        B.t_2.u(directionHash, composerImpl, directionHash, setHash)
                    }
                    x0.d_2.W(setModifier, directionContent, composer)
                    val above = aboveState.value as Boolean
                    // Each X(key) call pairs with the q(false) after the lambda it guards. Each
                    // slot here uses its own key.
                    composerImpl.X(-936614517)
                    var pickAbove = composerImpl.M()
                    val empty = x0.l_2.a
                    // Built once and then reused. It captures only aboveState, so nothing else
                    // needs to trigger a rebuild. Code 13 goes to "Goes above" and code 14 to
                    // "Falls below".
                    if (pickAbove == empty) {
                        pickAbove = ToggleActions(aboveState, 13)
                        composerImpl.h0(pickAbove)
                    }
                    val onAbove = pickAbove as () -> Unit
                    composerImpl.q(false)
                    R2.r_2.j("Goes above", above, null, null, onAbove, composer, 24582, 12)
                    // Both choices read the same state, one negated, so exactly one is selected at
                    // a time.
                    val below = !(aboveState.value as Boolean)
                    composerImpl.X(-936612916)
                    var pickBelow = composerImpl.M()
                    if (pickBelow == empty) {
                        pickBelow = ToggleActions(aboveState, 14)
                        composerImpl.h0(pickBelow)
                    }
                    val onBelow = pickBelow as () -> Unit
                    composerImpl.q(false)
                    R2.r_2.j("Falls below", below, null, null, onBelow, composer, 24582, 12)
                    composerImpl.q(true)
                    val fieldWidth = androidx.compose.foundation.layout.c_2.d(
                        androidx.compose.foundation.layout.a_2.n(modifier, 0.0f, sectionGap, 0.0f, 0.0f, 13), 1.0f,
                    )
                    val rowHeight = 54f
                    val fieldSized = androidx.compose.foundation.layout.c_2.f(fieldWidth, rowHeight)
                    val corner = 16f
                    val fieldModifier = androidx.compose.foundation.layout.a_2.l(R2.r_2.T(fieldSized, corner), corner, 0.0f, 2)
                    val centerVertically: J0.f_2 = J0.b_2.W
                    val fieldPolicy = e0.T_2.a(e0.k_2.a, centerVertically, composer, 48)
                    val fieldHash = composerImpl.P
                    val fieldLocals = composerImpl.n()
                    val fieldContent = J0.a_2.d(fieldModifier, composer)
                    composerImpl.b0()
                    if (composerImpl.O) {
                        composerImpl.m(createNode)
                    } else {
                        composerImpl.k0()
                    }
                    x0.d_2.W(setPolicy, fieldPolicy, composer)
                    x0.d_2.W(setLocals, fieldLocals, composer)
                    if (composerImpl.O || composerImpl.M() != fieldHash) {
                        B.t_2.u(fieldHash, composerImpl, fieldHash, setHash)
                    }
                    x0.d_2.W(setModifier, fieldContent, composer)
                    X0_2.b(
                        "\$", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        R2.r_2.b0(O3.a_2.B(22), null, AppColors.current().muted, 0L, 10), composer, 6, 0, 65534,
                    )
                    e0.c_2.a(androidx.compose.foundation.layout.c_2.n(modifier, 4f), composer)
                    val draft = draftState.value as String
                    val inputModifier = e0.V_2.b(1.0f)
                    val inputStyle = R2.r_2.b0(O3.a_2.B(22), null, 0L, 0L, 14)
                    val cursorColor = AppColors.current().accent
                    val cursorBrush = Q0.U_2(cursorColor)
                    composerImpl.X(-936602615)
                    var setDraft = composerImpl.M()
                    if (setDraft == empty) {
                        // Captures only draftState, so it is built once, like the toggles.
                        setDraft = StateSetters(draftState, 2)
                        composerImpl.h0(setDraft)
                    }
                    val onDraftChange = setDraft as (String) -> Unit
                    composerImpl.q(false)
                    l0.k_2.a(
                        draft, onDraftChange, inputModifier, false, false, inputStyle, null, null, true, 0, 0, null,
                        null, null, cursorBrush, null, composer, 100663344, 0, 48856,
                    )
                    X0_2.b(
                        "MC", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        R2.r_2.b0(O3.a_2.B(14), null, AppColors.current().muted, 0L, 10), composer, 6, 0, 65534,
                    )
                    composerImpl.q(true)
                    // This group, closed by q(false), wraps the alert rows, whose count varies.
                    composerImpl.X(-433827004)
                    val key = marker as String
                    // Only alerts with this sheet's key are listed. When none match, no rows are
                    // drawn.
                    val matching = (alertsState.value as List<*>).filter { (it as PriceAlert).key == key }
                    for (item in matching) {
                        val alert = item as PriceAlert
                        val alertRowModifier = androidx.compose.foundation.layout.a_2.n(modifier, 0.0f, 10f, 0.0f, 0.0f, 13)
                        val alertRowPolicy = e0.T_2.a(e0.k_2.a, centerVertically, composer, 48)
                        val alertRowHash = composerImpl.P
                        val alertRowLocals = composerImpl.n()
                        val alertRowContent = J0.a_2.d(alertRowModifier, composer)
                        val createRowNode = i1.j.b
                        composerImpl.b0()
                        if (composerImpl.O) {
                            composerImpl.m(createRowNode)
                        } else {
                            composerImpl.k0()
                        }
                        x0.d_2.W(i1.j.e, alertRowPolicy, composer)
                        x0.d_2.W(i1.j.d, alertRowLocals, composer)
                        val setRowHash = i1.j.f
                        if (composerImpl.O || composerImpl.M() != alertRowHash) {
                            B.t_2.u(alertRowHash, composerImpl, alertRowHash, setRowHash)
                        }
                        x0.d_2.W(i1.j.c, alertRowContent, composer)
                        X0_2.b(
                            (if (alert.above) "Above" else "Below") + " " + Formatting.marketCap(alert.mcapUsd),
                            e0.V_2.b(1.0f), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            R2.r_2.Y(O3.a_2.B(14), null, 0L, 0L, 14), composer, 0, 0, 65532,
                        )
                        composerImpl.X(710294066)
                        // A new AlertItemActions is made when the check on alert is true or the
                        // slot is empty, so each row's Remove refers to its own alert.
                        val alertChanged = composerImpl.g(alert)
                        var remove = composerImpl.M()
                        if (alertChanged || remove == empty) {
                            remove = AlertItemActions(alert, 1)
                            composerImpl.h0(remove)
                        }
                        val onRemove = remove as () -> Unit
                        composerImpl.q(false)
                        X0_2.b(
                            "Remove", R2.r_2.f0(3, modifier, onRemove, false), 0L, 0L, null, null, null, 0L, null,
                            null, 0L, 0, false, 0, 0, null,
                            R2.r_2.Y(O3.a_2.B(13), w1.z.S, AppColors.current().negative, 0L, 8), composer, 6, 0,
                            65532,
                        )
                        composerImpl.q(true)
                    }
                    composerImpl.q(false)
                    val buttonGap = 18f
                    e0.c_2.a(androidx.compose.foundation.layout.c_2.f(modifier, buttonGap), composer)
                    val buttonModifier = androidx.compose.foundation.layout.c_2.d(modifier, 1.0f)
                    composerImpl.X(-433811634)
                    // "or" is used instead of "||" so every check runs on each pass. The draft and
                    // above states are not checked because AlertActions reads their values when
                    // tapped.
                    val keyOrCoinChanged = composerImpl.g(key) or composerImpl.i(coin)
                    val permissions = handler as d.h_2
                    val permissionsChanged = keyOrCoinChanged or composerImpl.i(permissions)
                    val context = host as Context
                    val contextChanged = permissionsChanged or composerImpl.i(context)
                    val onSaved = payload as () -> Unit
                    val anyChanged = contextChanged or composerImpl.g(onSaved)
                    var save = composerImpl.M()
                    if (anyChanged || save == empty) {
                        // Argument order matters: draftState becomes primaryState (parsed as the
                        // amount) and aboveState becomes secondaryState.
                        save = AlertActions(key, coin, permissions, context, onSaved, draftState, aboveState)
                        composerImpl.h0(save)
                    }
                    val onSave = save as () -> Unit
                    composerImpl.q(false)
                    // rowHeight (54) and buttonGap (18) are passed on as arguments to the button.
                    R2.r_2.h(
                        "Save alert", buttonModifier, "bell", rowHeight, buttonGap, null, 0L, 0L, false, false, 0L,
                        onSave, composer, 28086, 0, 2016,
                    )
                    composerImpl.q(true)
                }
            }
            else -> {
                val composer = p2 as x0.m_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
                    composer.R()
                } else {
                    val fill: FillElement = androidx.compose.foundation.layout.c_2.c
                    val side = 18f
                    val bottom = Insets.bottom(composer)
                    // Padding is 18 on each side, 12 on top, and the bottom inset.
                    val padding = e0.O_2(side, 12f, side, bottom)
                    val composerImpl = composer as x0.q_2
                    composerImpl.X(-1096193196)
                    val viewModel = model as MarketViewModel
                    // FeedContent is rebuilt when any of its eight inputs fails the check or the
                    // slot is empty. Every check runs because "or" is used.
                    val statesChanged = composerImpl.g(viewModel) or composerImpl.g(aboveState) or
                        composerImpl.g(draftState) or composerImpl.g(alertsState) or composerImpl.g(marker) or
                        composerImpl.g(handler)
                    val tab = host as ExploreTab
                    val anyChanged = statesChanged or composerImpl.i(tab) or composerImpl.i(payload)
                    var content = composerImpl.M()
                    if (anyChanged || content == x0.l_2.a) {
                        content = FeedContent(
                            handler as (Any?) -> Unit,
                            payload as ArrayList<*>,
                            viewModel,
                            tab,
                            aboveState,
                            draftState,
                            alertsState,
                            marker as x0.W_2<Any?>,
                        )
                        composerImpl.h0(content)
                    }
                    val listContent = content as (Any?) -> Unit
                    composerImpl.q(false)
                    a.a_2.d(fill, null, padding, false, null, null, null, false, listContent, composerImpl, 6, 250)
                }
            }
        }
        return Unit
    }
}
