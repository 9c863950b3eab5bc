package app.autolaunch

import android.content.Context
import app.state.X0_2
import x0.Q0_2

class WalletContent(
    val walletState: x0.W_2,
    val viewModel: b6.c_2,
    val context: Context,
    val linkInput: x0.W_2,
    val statusState: x0.W_2,
    val messageState: x0.W_2,
    val kind: Int
) : K5.f_2 {
    /**
     * kind 0 builds the body of the connect card. Any other value builds the outer column, which
     * nests a kind-0 instance inside its first section card.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        return when (kind) {
            0 -> {
                val composer = composerArg as x0.m_2
                val changed = (changedArg as Number).toInt()
                // When the changed flags masked with 0x11 equal 16 and D() holds, only R() runs
                // and nothing below is emitted.
                if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
                    (composer as x0.q_2).R()
                } else {
                    CommonUi.SectionHeader("Connect", null, composer, 6, 2)
                    val base = J0.l_2.M
                    val topGap = 10f
                    val rowModifier = androidx.compose.foundation.layout.a_2.n(base, 0.0f, topGap, 0.0f, 0.0f, 13)
                    val smallGap = 8f
                    val rowPolicy = e0.T_2.a(e0.k_2.g(smallGap), J0.b_2.V, composer, 6)
                    // Emits the row layout node holding the two buttons
                    val impl = composer as x0.q_2
                    // The composite key is read before b0 so it can be compared with the stored
                    // value further down.
                    val compositeKey = impl.P
                    val locals = impl.n()
                    val materialized = J0.a_2.d(rowModifier, composer)
                    val factory = i1.j.b
                    impl.b0()
                    // Exactly one of m(factory) and k0() runs before any W call sets values on the
                    // row.
                    if (impl.O) {
                        impl.m(factory)
                    } else {
                        impl.k0()
                    }
                    x0.d_2.W(i1.j.e, rowPolicy, composer)
                    x0.d_2.W(i1.j.d, locals, composer)
                    val setKey = i1.j.f
                    // B.t_2.u runs only on the O branch or when the stored value differs from the
                    // key read above, so an unchanged key is not written again.
                    if (impl.O || impl.M() != compositeKey) {
                        B.t_2.u(compositeKey, impl, compositeKey, setKey)
                    }
                    x0.d_2.W(i1.j.c, materialized, composer)
                    val fullWidth = e0.V_2.b(1.0f)
                    // Every X(key) here is closed by q(false) before the next one opens. Keep each
                    // key paired with its own cached value when editing.
                    impl.X(763627741)
                    var connectTag = impl.M()
                    val empty = x0.l_2.a
                    // The empty sentinel means nothing is stored yet. The tag setter is created
                    // once and reused after that.
                    if (connectTag == empty) {
                        connectTag = SemanticsTagSetter(19)
                        impl.h0(connectTag)
                    }
                    val connectSemantics = connectTag as K5.c_2
                    impl.q(false)
                    val connectModifier = p1.j.a(fullWidth, false, connectSemantics)
                    val buttonHeight = 46f
                    val connectFont = O3.a_2.B(14)
                    impl.X(763630075)
                    val connectChanged = impl.i(context) or impl.g("https://t.me/sample_helper")
                    var connectAction = impl.M()
                    // The action is rebuilt only when context or the URL string reports a change,
                    // or on first run. Otherwise the stored lambda is reused.
                    if (connectChanged || connectAction == empty) {
                        connectAction = app.onboarding.ContextAction(context, 5)
                        impl.h0(connectAction)
                    }
                    val onConnect = connectAction as K5.a_2
                    impl.q(false)
                    R2.r_2.h("Connect Telegram", connectModifier, null, buttonHeight, 0.0f, null, 0L, 0L, false, false, connectFont, onConnect, composer, 3078, 6, 1012)
                    val openBotModifier = e0.V_2.b(1.0f)
                    impl.X(763633500)
                    val openBotChanged = impl.i(context) or impl.g("https://t.me/sample_helper")
                    var openBotAction = impl.M()
                    if (openBotChanged || openBotAction == empty) {
                        openBotAction = app.onboarding.ContextAction(context, 6)
                        impl.h0(openBotAction)
                    }
                    val onOpenBot = openBotAction as K5.a_2
                    impl.q(false)
                    R2.r_2.n("Open bot", false, openBotModifier, onOpenBot, composer, 54, 0)
                    // q(true) ends the row begun at b0. The text and input that follow sit below
                    // the row, not inside it.
                    impl.q(true)
                    X0_2.b("1. Tap Connect Telegram. The bot sends you a link.\n2. Paste that link (or its code) below and sign a free message.\n3. Send /buy SPEPE 0.5 in the bot and tap Approve in wallet.", androidx.compose.foundation.layout.a_2.n(base, 0.0f, topGap, 0.0f, 0.0f, 13), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, R2.r_2.Y(O3.a_2.A(12.5), null, o5.b_2.a().f, 0L, 10), composer, 54, 0, 65532)
                    val value = linkInput.getValue() as String
                    val inputModifier = androidx.compose.foundation.layout.c_2.d(androidx.compose.foundation.layout.a_2.n(base, 0.0f, topGap, 0.0f, 0.0f, 13), 1.0f)
                    impl.X(1869901952)
                    var changeHandler = impl.M()
                    // There is no change check here, so the handler keeps the three state holders
                    // it was given on first run, even if different holders are passed later.
                    if (changeHandler == empty) {
                        changeHandler = LinkInputHandler(linkInput, statusState, messageState, 1)
                        impl.h0(changeHandler)
                    }
                    val onValueChange = changeHandler as K5.c_2
                    impl.q(false)
                    CommonUi.InputField(value, "Paste the link or code from the bot", inputModifier, false, onValueChange, composer, 25008, 8)
                    // Only the exact string "done" counts as linked. "busy" and every other value
                    // fall through to the sign button.
                    val linked = (statusState.getValue() as String) == "done"
                    val wallet: Q0_2 = walletState
                    val message: Q0_2
                    if (linked) {
                        impl.X(1869904526)
                        val linkedModifier = androidx.compose.foundation.layout.a_2.n(base, 0.0f, topGap, 0.0f, 0.0f, 13)
                        val linkedStyle = R2.r_2.Y(O3.a_2.A(13.5), w1.z.S, o5.b_2.a().i, 0L, 8)
                        message = messageState
                        X0_2.b("\u2705 Linked! Go back to Telegram and try /price or /alerts.", linkedModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, linkedStyle, composer, 54, 0, 65532)
                        impl.q(false)
                    } else {
                        message = messageState
                        impl.X(2132656079)
                        // Order decides the label. With no wallet and status "busy", the label is
                        // still "Sign in to link".
                        val label = if ((wallet.getValue() as String?) == null) "Sign in to link"
                            else if ((statusState.getValue() as String) == "busy") "Signing\u2026"
                            else "Sign & link wallet"
                        val signBase = androidx.compose.foundation.layout.c_2.d(androidx.compose.foundation.layout.a_2.n(base, 0.0f, topGap, 0.0f, 0.0f, 13), 1.0f)
                        impl.X(1869915195)
                        var signTag = impl.M()
                        if (signTag == empty) {
                            signTag = SemanticsTagSetter(20)
                            impl.h0(signTag)
                        }
                        val signSemantics = signTag as K5.c_2
                        impl.q(false)
                        val signModifier = p1.j.a(signBase, false, signSemantics)
                        val signFont = O3.a_2.B(14)
                        val busy = (statusState.getValue() as String) == "busy"
                        // With no wallet, active is true whatever the link text holds.
                        val active = !T5.m_2.m1(linkInput.getValue() as String) || (wallet.getValue() as String?) == null
                        impl.X(1869920750)
                        val walletChanged = impl.g(wallet)
                        val scope = viewModel
                        val signChanged = walletChanged or impl.i(scope)
                        var signAction = impl.M()
                        // The action is keyed only on the wallet value and viewModel. A change to
                        // the link, status or message holders alone does not rebuild it.
                        if (signChanged || signAction == empty) {
                            signAction = app.market2.SignLinkAction(scope, walletState, linkInput, statusState, messageState)
                            impl.h0(signAction)
                        }
                        val onSign = signAction as K5.a_2
                        impl.q(false)
                        // busy and active are passed separately, so the button can be active and
                        // busy at the same time.
                        R2.r_2.h(label, signModifier, null, buttonHeight, 0.0f, null, 0L, 0L, active, busy, signFont, onSign, composer, 3072, 6, 244)
                        impl.q(false)
                    }
                    // The address is read after the branch, so the wallet line shows in both the
                    // linked and unlinked states.
                    val address = wallet.getValue() as String?
                    impl.X(1869937126)
                    if (address != null) {
                        X0_2.b("Wallet: " + CommonUi.shortAddress(address), androidx.compose.foundation.layout.a_2.n(base, 0.0f, 6f, 0.0f, 0.0f, 13), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, R2.r_2.Y(O3.a_2.B(12), null, o5.b_2.a().f, 0L, 10), composer, 48, 0, 65532)
                    }
                    impl.q(false)
                    // An empty message adds no text and no top gap.
                    if ((message.getValue() as String).length > 0) {
                        X0_2.b(message.getValue() as String, androidx.compose.foundation.layout.a_2.n(base, 0.0f, smallGap, 0.0f, 0.0f, 13), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, R2.r_2.Y(O3.a_2.B(13), w1.z.S, o5.b_2.a().k, 0L, 8), composer, 48, 0, 65532)
                    }
                }
                x5.z.a
            }
            else -> {
                val composer = composerArg as x0.m_2
                val changed = (changedArg as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as x0.q_2).D()) {
                    (composer as x0.q_2).R()
                } else {
                    val base = J0.l_2.M
                    val padded = androidx.compose.foundation.layout.a_2.l(base, 18f, 0.0f, 2)
                    val columnPolicy = e0.t_2.a(e0.k_2.c, J0.b_2.Y, composer, 0)
                    // Emits the column layout node holding the cards
                    val impl = composer as x0.q_2
                    val compositeKey = impl.P
                    val locals = impl.n()
                    val materialized = J0.a_2.d(padded, composer)
                    val factory = i1.j.b
                    impl.b0()
                    if (impl.O) {
                        impl.m(factory)
                    } else {
                        impl.k0()
                    }
                    x0.d_2.W(i1.j.e, columnPolicy, composer)
                    x0.d_2.W(i1.j.d, locals, composer)
                    val setKey = i1.j.f
                    if (impl.O || impl.M() != compositeKey) {
                        B.t_2.u(compositeKey, impl, compositeKey, setKey)
                    }
                    x0.d_2.W(i1.j.c, materialized, composer)
                    val noteStyle = R2.r_2.Y(O3.a_2.A(13.5), null, o5.b_2.a().f, 0L, 10)
                    X0_2.b("Your wallet stays yours: every trade is approved in your own wallet app.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, noteStyle, composer, 6, 0, 65534)
                    // A new kind-0 WalletContent is built on every pass, sharing the same state
                    // holders as this one.
                    CommonUi.SectionCard(null, F0.g_2.b(-131329619, WalletContent(walletState, viewModel, context, linkInput, statusState, messageState, 0), composer), composer, 48, 1)
                    CommonUi.SectionCard(null, StaticCards.secondCard, composer, 48, 1)
                    CommonUi.SectionCard(null, StaticCards.thirdCard, composer, 48, 1)
                    CommonUi.SectionCard(null, StaticCards.fourthCard, composer, 48, 1)
                    X0_2.b("Meme coins are very risky. Prices can go to zero. Only trade what you can afford to lose.", androidx.compose.foundation.layout.a_2.n(base, 0.0f, 12f, 0.0f, 0.0f, 13), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, R2.r_2.Y(O3.a_2.A(11.5), null, o5.b_2.a().g, 0L, 10), composer, 54, 0, 65532)
                    // q(true) closes the column opened at b0 after the closing risk note.
                    impl.q(true)
                }
                x5.z.a
            }
        }
    }
}
