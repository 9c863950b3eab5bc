/*
 * Draws one of many help, policy, market, explore and games sections through a single
 * three-argument function object whose kind field picks the body. invoke switches on kind: values
 * 0 through 17 each select a body, with 7, 15, 16 and 17 handed to private helpers, and any other
 * value draws the top-scores section. Each body casts the composer to x0.m_2 and x0.q_2 and reads
 * its inputs from the first and second fields. Most bodies first test the changed flags and may
 * stop after impl.R(); otherwise they emit layout nodes and text. Callbacks follow one pattern
 * throughout: the value from impl.M() is reused unless a watched input changed or it equals the
 * x0.l_2.a marker, in which case a new one is built and handed to impl.h0.
 */
@file:Suppress("UNCHECKED_CAST")

package app.ui.compose

import C2.M_2
import D.q0
import android.content.Context
import app.icons.BottomBarKt
import app.ui.ChatScreen
import app.ui.SocialLinksLoader
import chips.ChipListContent
import e0.O_2
import e0.T_2
import e0.V_2
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.Risk
import games.AlertSettings
import games.GameCatalog
import games.GameEntry
import games.GamePrize
import app.autolaunch.GameScreensKt
import games.LaunchSettings
import games.SelectGameAction
import help.AlertsToggle
import help.MailAction
import help.PolicyContent
import help.PolicyPage
import launch.ModeSelectAction
import app.trade2.ChainType
import app.trade2.CoinState
import app.trade2.CoinViewModel
import app.trade2.ExploreState
import app.trade2.ExploreTab
import market.MarketViewModel
import app.trade2.TradeRow
import rows.MarketRowsKt
import rows.OpenRowAction
import rows.RetryAction
import app.board.AddressActions
import app.board.RefreshAction
import app.board.ScreensKt
import app.state.X0_2
import app.state.a1_2
import app.market2.SemanticsTagger
import tags.TagRowState
import text.TextLambdas
import theme.AppColors
import theme.Palette
import theme.Theming
import token.TokenInfoCard
import watch.WatchlistViewModel
import x0.Q0_2
import x0.W_2
import x0.b0_2

/**
 * Composable bodies that share one class; [kind] picks which one runs,
 * [first] and [second] are the values each body captured.
 */
class HomeSections(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?,
) : (Any?, Any?, Any?) -> Any {

    // Help screen: safety notes, the support contact row and the content passed in [second].
    private fun renderSafetyCard(scope: Any?, composer: Any?, changed: Any?): Any {
        // scope carries the padding that is applied to the scrolling column below; composer and
        // changed arrive untyped through invoke and are cast here.
        val pad = scope as O_2
        val comp = composer as x0.m_2
        val changedBits = (changed as Number).toInt()
        // When neither of the two low flag bits (mask 6) is set, one of them is filled in from
        // impl.g(pad): 4 if it returns true, otherwise 2. Example: changed 16 with g false gives
        // 18, and changed 0 with g true gives 4.
        val dirty = if (changedBits and 6 == 0) changedBits or (if ((comp as x0.q_2).g(pad)) 4 else 2) else changedBits
        // A dirty value can skip only when its bits under 0x13 equal exactly 18 and impl.D() is
        // also true. In the example above, 18 reaches the D() check, while 4 gives 4 and 0x13 = 4,
        // so the whole card is drawn.
        if (dirty and 0x13 == 18 && (comp as x0.q_2).D()) {
            (comp as x0.q_2).R()
        } else {
            // plain is the base modifier that every child below starts from.
            val plain = J0.l_2.M
            // The padding from scope is applied to c_2.c first, and M5.a_2.C0 then combines the
            // result with the value from M5.a_2.p0(comp).
            val scrolling = M5.a_2.C0(
                androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.layout.c_2.c, pad),
                M5.a_2.p0(comp),
            )
            // The same 16f gap pads the outer column, the card and the contact row.
            val gap = 16f
            val padded = androidx.compose.foundation.layout.a_2.j(scrolling, gap)
            val vertical = e0.k_2.c
            val start = J0.b_2.Y
            // The column policy is built from e0.k_2.c and J0.b_2.Y. The card, text and rest
            // columns below reuse these two values.
            val columnPolicy = e0.t_2.a(vertical, start, comp, 0)
            val impl = comp as x0.q_2
            // impl.P and impl.n() are read, and the modifier is materialized, before impl.b0()
            // starts the node. Every node in this class follows this order.
            val columnHash = impl.P
            val columnLocals = impl.n()
            val columnModifier = J0.a_2.d(padded, comp)
            val nodeFactory = i1.j.b
            // After impl.b0(), impl.m(factory) runs when impl.O is true and impl.k0() runs
            // otherwise. The setters then run in a fixed order: policy, locals, hash, modifier.
            // The matching impl.q(true) for this column is the last call in the else block.
            impl.b0()
            if (impl.O) {
                impl.m(nodeFactory)
            } else {
                impl.k0()
            }
            val setPolicy = i1.j.e
            x0.d_2.W(setPolicy, columnPolicy, comp)
            val setLocals = i1.j.d
            x0.d_2.W(setLocals, columnLocals, comp)
            val setHash = i1.j.f
            // The hash setter runs only when impl.O is true or impl.M() no longer equals the hash
            // read before the node. If neither holds, B.t_2.u is skipped and the other three
            // setters still run.
            if (impl.O || impl.M() != columnHash) {
                B.t_2.u(columnHash, impl, columnHash, setHash)
            }
            val setModifier = i1.j.c
            x0.d_2.W(setModifier, columnModifier, comp)

            // Card modifier: full width through c_2.d(plain, 1f), passed to R2.r_2.Z with 0f and
            // 3, then padded by the 16f gap.
            val cardModifier = androidx.compose.foundation.layout.a_2.j(
                R2.r_2.Z(0f, 3, androidx.compose.foundation.layout.c_2.d(plain, 1f), comp),
                gap,
            )
            // The card is a nested column with the same policy inputs as the outer one. It is
            // closed by the impl.q(true) that follows the bullet loop.
            val cardPolicy = e0.t_2.a(vertical, start, comp, 0)
            val cardHash = impl.P
            val cardLocals = impl.n()
            val cardMaterialized = J0.a_2.d(cardModifier, comp)
            impl.b0()
            if (impl.O) {
                impl.m(nodeFactory)
            } else {
                impl.k0()
            }
            x0.d_2.W(setPolicy, cardPolicy, comp)
            x0.d_2.W(setLocals, cardLocals, comp)
            if (impl.O || impl.M() != cardHash) {
                B.t_2.u(cardHash, impl, cardHash, setHash)
            }
            x0.d_2.W(setModifier, cardMaterialized, comp)
            val typography = t0.b1_2.a
            // The card title uses the h style read from the typography local t0.b1_2.a.
            X0_2.b(
                "How your wallet stays safe", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, (impl.l(typography) as a1_2).h, comp, 6, 0, 65534,
            )
            // 8f vertical spacer between the title and the bullet rows.
            e0.c_2.a(androidx.compose.foundation.layout.c_2.f(plain, 8f), comp)
            // impl.X(884046152) is paired with the impl.q(false) after the loop, so all four rows
            // sit between these two calls.
            impl.X(884046152)
            // Each of the four fixed points becomes its own row: a bullet glyph in the palette
            // accent colour with weight w1.z.T, then the point text in the k style.
            for (point in listOf(
                "Non-custodial: Pocketly never holds your funds or keys.",
                "Every trade is shown with its fee before it's sent, and you can't be charged without signing.",
                "We will never ask for your seed phrase, private key or password. Anyone who does is a scammer.",
                "Support will only ever contact you from the address below.",
            )) {
                // Each row gets 4f of padding through a_2.l(plain, 0f, 4f, 1) and a row policy
                // built from e0.k_2.a and J0.b_2.V.
                val rowModifier = androidx.compose.foundation.layout.a_2.l(plain, 0f, 4f, 1)
                val rowPolicy = T_2.a(e0.k_2.a, J0.b_2.V, comp, 0)
                val rowHash = impl.P
                val rowLocals = impl.n()
                val rowMaterialized = J0.a_2.d(rowModifier, comp)
                val rowFactory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(rowFactory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(i1.j.e, rowPolicy, comp)
                x0.d_2.W(i1.j.d, rowLocals, comp)
                val rowSetHash = i1.j.f
                if (impl.O || impl.M() != rowHash) {
                    B.t_2.u(rowHash, impl, rowHash, rowSetHash)
                }
                x0.d_2.W(i1.j.c, rowMaterialized, comp)
                X0_2.b(
                    "\u2022  ", null, Palette.current().accent, 0L, null, w1.z.T, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, comp, 196614, 0, 131034,
                )
                X0_2.b(
                    point, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    (impl.l(t0.b1_2.a) as a1_2).k, comp, 0, 0, 65534,
                )
                // This call pairs with the current row's impl.b0(), so it must run once in every
                // iteration.
                impl.q(true)
            }
            // impl.q(false) pairs with impl.X(884046152). The impl.q(true) after it closes the
            // card column opened before the title.
            impl.q(false)
            impl.q(true)

            // rowGap is used twice: as the 12f spacer above the contact row and as the horizontal
            // spacer between the mail icon and its text.
            val rowGap = 12f
            e0.c_2.a(androidx.compose.foundation.layout.c_2.f(plain, rowGap), comp)
            val contactModifier = R2.r_2.Z(0f, 3, androidx.compose.foundation.layout.c_2.d(plain, 1f), comp)
            // The mail action is rebuilt when impl.i(context) returns true or when impl.M()
            // returns the x0.l_2.a marker; otherwise the stored MailAction is reused. context
            // comes from first and may be null.
            impl.X(-29389356)
            val context = first as Context?
            val contextChanged = impl.i(context)
            var contactAction = impl.M()
            if (contextChanged || contactAction === x0.l_2.a) {
                contactAction = MailAction(context, 0)
                impl.h0(contactAction)
            }
            val openMail = contactAction as Function0<*>
            impl.q(false)
            // openMail is attached to the full-width contact modifier by O3.a_2.k, and only then
            // is the 16f gap added.
            val contactRowModifier = androidx.compose.foundation.layout.a_2.j(O3.a_2.k(contactModifier, openMail), gap)
            val centerVertically = J0.b_2.W
            // Row policy built from e0.k_2.a, J0.b_2.W and the flag 48. Its children are the icon,
            // the spacer, the text column and the chevron, in that order.
            val contactPolicy = T_2.a(e0.k_2.a, centerVertically, comp, 48)
            val contactHash = impl.P
            val contactLocals = impl.n()
            val contactMaterialized = J0.a_2.d(contactRowModifier, comp)
            val contactFactory = i1.j.b
            impl.b0()
            if (impl.O) {
                impl.m(contactFactory)
            } else {
                impl.k0()
            }
            val setContactPolicy = i1.j.e
            x0.d_2.W(setContactPolicy, contactPolicy, comp)
            val setContactLocals = i1.j.d
            x0.d_2.W(setContactLocals, contactLocals, comp)
            val setContactHash = i1.j.f
            if (impl.O || impl.M() != contactHash) {
                B.t_2.u(contactHash, impl, contactHash, setContactHash)
            }
            val setContactModifier = i1.j.c
            x0.d_2.W(setContactModifier, contactMaterialized, comp)

            // The mail icon is built once and cached in the icon holder.
            var mailIcon = M5.a_2.a_3
            if (mailIcon == null) {
                val builder = W0.e_2("Outlined.MailOutline", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
                val fill = Q0.U_2(Q0.v_2.b)
                val path = q0(1)
                path.n(20.0f, 4.0f)
                path.l(4.0f, 4.0f)
                path.h(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
                path.l(2.0f, 18.0f)
                path.h(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                path.k(16.0f)
                path.h(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                path.l(22.0f, 6.0f)
                path.h(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                path.e()
                path.n(20.0f, 18.0f)
                path.l(4.0f, 18.0f)
                path.l(4.0f, 8.0f)
                path.m(8.0f, 5.0f)
                path.m(8.0f, -5.0f)
                path.s(10.0f)
                path.e()
                path.n(12.0f, 11.0f)
                path.l(4.0f, 6.0f)
                path.k(16.0f)
                path.m(-8.0f, 5.0f)
                path.e()
                W0.e_2.b(builder, path.M, "", fill, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f, 14336)
                mailIcon = builder.c()
                M5.a_2.a_3 = mailIcon
            }
            // The mail icon is tinted with the palette accent. The chevron at the end of the row
            // uses the muted theme colour instead.
            app.state.O_2.a(mailIcon, null, null, Palette.current().accent, comp, 48, 4)
            e0.c_2.a(androidx.compose.foundation.layout.c_2.n(plain, rowGap), comp)
            // The text column gets V_2.b(1f) as its modifier and reuses the contact row's factory
            // and setters. It holds the label and the address line and is closed by the
            // impl.q(true) after them.
            val textModifier = V_2.b(1f)
            val textVertical = e0.k_2.c
            val textPolicy = e0.t_2.a(textVertical, start, comp, 0)
            val textHash = impl.P
            val textLocals = impl.n()
            val textMaterialized = J0.a_2.d(textModifier, comp)
            impl.b0()
            if (impl.O) {
                impl.m(contactFactory)
            } else {
                impl.k0()
            }
            x0.d_2.W(setContactPolicy, textPolicy, comp)
            x0.d_2.W(setContactLocals, textLocals, comp)
            if (impl.O || impl.M() != textHash) {
                B.t_2.u(textHash, impl, textHash, setContactHash)
            }
            x0.d_2.W(setContactModifier, textMaterialized, comp)
            X0_2.b(
                "Contact support", null, 0L, 0L, null, w1.z.T, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                comp, 196614, 0, 131038,
            )
            // The address line uses the l style and the muted theme colour.
            val addressStyle = (impl.l(t0.b1_2.a) as a1_2).l
            X0_2.b(
                "hello@pocketly.example", null, Theming.mutedColor(comp), 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, addressStyle, comp, 6, 0, 65530,
            )
            impl.q(true)
            // Chevron from B.e_2.e0() at 18f, drawn after the text column. The impl.q(true) that
            // follows closes the contact row.
            val chevron = B.e_2.e0()
            val chevronTint = Theming.mutedColor(comp)
            app.state.O_2.a(chevron, null, androidx.compose.foundation.layout.c_2.k(plain, 18f), chevronTint, comp, 432, 0)
            impl.q(true)

            // R2.r_2.r sits between the help card and the column that holds the caller's content.
            R2.r_2.r(null, null, comp, 6)
            val restModifier = R2.r_2.Z(0f, 3, androidx.compose.foundation.layout.c_2.d(plain, 1f), comp)
            val restPolicy = e0.t_2.a(textVertical, start, comp, 0)
            val restHash = impl.P
            val restLocals = impl.n()
            val restMaterialized = J0.a_2.d(restModifier, comp)
            impl.b0()
            if (impl.O) {
                impl.m(contactFactory)
            } else {
                impl.k0()
            }
            x0.d_2.W(setContactPolicy, restPolicy, comp)
            x0.d_2.W(setContactLocals, restLocals, comp)
            if (impl.O || impl.M() != restHash) {
                B.t_2.u(restHash, impl, restHash, setContactHash)
            }
            x0.d_2.W(setContactModifier, restMaterialized, comp)
            // second is cast to a nullable Function1 and passed to a.a_2.f as the rest of the
            // screen. The two impl.q(true) calls then close this column and the outer scrolling
            // column.
            a.a_2.f(second as Function1<*, *>?, comp, 0)
            impl.q(true)
            impl.q(true)
        }
        return Unit
    }

    // Shows the placeholder text while the field text is empty, then draws the field itself.
    private fun renderStatusLabel(scope: Any?, composer: Any?, changed: Any?): Any {
        // scope is the inner content lambda. It is drawn after the optional placeholder and
        // receives part of the changed flags.
        val inner = scope as Function2<Any?, Any?, Any?>
        val comp = composer as x0.m_2
        var changedBits = (changed as Number).toInt()
        // Same two-bit fill as in renderSafetyCard, but using impl.i(inner): 4 when it returns
        // true, otherwise 2.
        if (changedBits and 6 == 0) {
            changedBits = changedBits or if ((comp as x0.q_2).i(inner)) 4 else 2
        }
        if (changedBits and 0x13 == 18 && (comp as x0.q_2).D()) {
            (comp as x0.q_2).R()
        } else {
            val impl = comp as x0.q_2
            // The impl.q(false) below closes this call whether or not the placeholder was drawn,
            // so both paths leave the same pairing.
            impl.X(347741451)
            // first is the current text. The placeholder from second appears only when that text
            // has length 0, at size 14 in the palette's faint colour.
            if ((first as String).length == 0) {
                val style = R2.r_2.Y(O3.a_2.B(14), null, Palette.current().faint, 0L, 10)
                X0_2.b(
                    second as String?, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                    impl, 0, 0, 65534,
                )
            }
            impl.q(false)
            // Only the bits under 0xe are forwarded to inner. Example: changedBits 22 gives 22 and
            // 14 = 6.
            inner.invoke(impl, changedBits and 0xe)
        }
        return Unit
    }

    /**
     * Header for the games list, with first as the back action and second as an optional prize. A
     * prize whose amount is 50 gives the subtitle Playing for $50; null gives a fixed free-games
     * line.
     */
    private fun renderGamesHeader(scope: Any?, composer: Any?, changed: Any?): Any {
        val comp = composer as x0.m_2
        val changedBits = (changed as Number).toInt()
        // The skip test uses mask 0x11: only 16 reaches impl.D(), while values such as 17 or 0
        // always draw.
        if (changedBits and 0x11 == 16 && (comp as x0.q_2).D()) {
            (comp as x0.q_2).R()
        } else {
            val prize = second as GamePrize?
            val subtitle = if (prize != null) "Playing for \$${prize.amount}" else "Free mini-games with music. No wallet needed."
            ScreensKt.header("\ud83c\udfae Games", first as Function0<*>?, subtitle, null, comp, 6, 8)
        }
        return Unit
    }

    /**
     * Games card row. first is the prize shown on the card, and second is the open callback,
     * wrapped in CallbackAction(11, onOpen) because gamesCard takes the click as a Function0.
     */
    private fun renderLaunchRow(scope: Any?, composer: Any?, changed: Any?): Any {
        val comp = composer as x0.m_2
        val changedBits = (changed as Number).toInt()
        if (changedBits and 0x11 == 16 && (comp as x0.q_2).D()) {
            (comp as x0.q_2).R()
        } else {
            val impl = comp as x0.q_2
            impl.X(666128815)
            val onOpen = second as Function1<*, *>?
            val openChanged = impl.g(onOpen)
            var action = impl.M()
            // The wrapper is rebuilt when impl.g(onOpen) returns true or when impl.M() holds the
            // marker.
            if (openChanged || action === x0.l_2.a) {
                action = CallbackAction(11, onOpen)
                impl.h0(action)
            }
            val onClick = action as Function0<*>
            impl.q(false)
            GameScreensKt.gamesCard(first as GamePrize?, onClick, impl, 0)
        }
        return Unit
    }

    /**
     * Each branch casts first, second and composer to the types its body needs. A kind paired with
     * values of other types fails at its first cast.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any {
        // plain is the base modifier. empty is the x0.l_2.a marker that every branch compares
        // impl.M() against before building a callback.
        val plain = J0.l_2.M
        val empty = x0.l_2.a
        when (kind) {
            // Kind 0 draws a box holding a 120 by 48 backdrop and a label, both aligned with
            // J0.b_2.T. This is the only body with no changed-flag test, so it always draws.
            0 -> {
                val comp = composer as x0.m_2
                val boxPolicy = e0.p_2.e(J0.b_2.M, false)
                val impl = comp as x0.q_2
                val boxHash = impl.P
                val boxLocals = impl.n()
                val boxModifier = J0.a_2.d(plain, comp)
                val nodeFactory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(i1.j.e, boxPolicy, comp)
                x0.d_2.W(i1.j.d, boxLocals, comp)
                val setHash = i1.j.f
                if (impl.O || impl.M() != boxHash) {
                    B.t_2.u(boxHash, impl, boxHash, setHash)
                }
                x0.d_2.W(i1.j.c, boxModifier, comp)
                val boxScope = androidx.compose.foundation.layout.b_2.a
                val topCenter = J0.b_2.T
                BottomBarKt.backdrop(120, 48, boxScope.a(plain, topCenter), comp)
                val labelModifier = boxScope.a(plain, topCenter)
                impl.X(-572883141)
                // second is the host given to BannerAction(host, 6), which is rebuilt when
                // impl.i(host) returns true. first is the label text.
                val host = second as M_2?
                val hostChanged = impl.i(host)
                var dismiss = impl.M()
                if (hostChanged || dismiss === empty) {
                    dismiss = BannerAction(host, 6)
                    impl.h0(dismiss)
                }
                val onDismiss = dismiss as Function1<*, *>
                impl.q(false)
                BottomBarKt.label(first as String?, labelModifier, onDismiss, comp, 0)
                impl.q(true)
                return Unit
            }
            // Kind 1 draws the risk section for the coin held in the W_2 state in second, with
            // first as the Risk value.
            1 -> {
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                // Skip rule shared by most kinds: changed and 0x11 must equal 16 and impl.D() must
                // be true; impl.R() then runs and nothing is drawn.
                if (0x11 and changedBits == 16) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                val coin = (second as W_2).getValue() as CoinState?
                val riskChanged = Risk.`$stable` shl 3 or 8
                ChatScreen.riskSection(coin, first as Risk?, comp, riskChanged)
                return Unit
            }
            // Kind 2 draws the token info card for the coin state in second, keyed from the
            // CoinViewModel in first.
            2 -> {
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                if (0x11 and changedBits == 16) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                val state: Q0_2 = second as W_2
                val coin = state.getValue() as CoinState
                val viewModel = first as CoinViewModel
                // Coins on non-EVM chains keep the view model's key unchanged.
                var key = viewModel.key
                val evm = ChainType.Evm
                if (coin.chain == evm) {
                    // EVM coins are keyed by network and lower-cased address.
                    val address = (coin.address ?: T5.m_2.C1(key, ":")).lowercase()
                    key = "${coin.network}:$address"
                }
                // The state is read again for the label and for the third argument, which is true
                // only for chains other than ChainType.Evm.
                TokenInfoCard.tokenInfo(
                    key,
                    (state.getValue() as CoinState).label,
                    (state.getValue() as CoinState).chain != evm,
                    null,
                    comp,
                    0,
                )
                return Unit
            }
            // Kind 3 hands a SocialLinksLoader block, together with the first trade's id, to
            // x0.d_2.f.
            3 -> {
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                if (0x11 and changedBits == 16) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                val trades = first as List<*>
                // firstOrNull makes an empty trade list give a null tradeId instead of throwing.
                val firstTrade = trades.firstOrNull() as TradeRow?
                val tradeId = firstTrade?.id
                val impl = comp as x0.q_2
                impl.X(874961623)
                val coin = second as CoinState?
                val inputsChanged = impl.i(coin) or impl.i(trades)
                var effect = impl.M()
                if (inputsChanged || effect === empty) {
                    effect = SocialLinksLoader(coin, trades, null)
                    impl.h0(effect)
                }
                val block = effect as Function2<*, *, *>
                impl.q(false)
                // The loader is passed with tradeId, which is null when trades is empty.
                x0.d_2.f(block, tradeId, impl)
                return Unit
            }
            // Kind 4 draws the explore header row: a chain-scope label, a spacer, then a status
            // that depends on the ExploreState in second and the result list in first.
            4 -> {
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                if (0x11 and changedBits == 16) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                val headerBase = J0.l_2.M
                val small = 4f
                val medium = 8f
                val headerModifier = androidx.compose.foundation.layout.a_2.n(headerBase, small, small, 0f, medium, 4)
                val centerVertically = J0.b_2.W
                val rowPolicy = T_2.a(e0.k_2.a, centerVertically, comp, 48)
                val impl = comp as x0.q_2
                val rowHash = impl.P
                val rowLocals = impl.n()
                val rowModifier = J0.a_2.d(headerModifier, comp)
                val nodeFactory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(i1.j.e, rowPolicy, comp)
                x0.d_2.W(i1.j.d, rowLocals, comp)
                val setHash = i1.j.f
                if (impl.O || impl.M() != rowHash) {
                    B.t_2.u(rowHash, impl, rowHash, setHash)
                }
                x0.d_2.W(i1.j.c, rowModifier, comp)
                val explore: Q0_2 = second as W_2
                // allChains picks the all-chains label; otherwise the single-chain label is shown.
                // Both use size 15.
                X0_2.b(
                    if ((explore.getValue() as ExploreState).allChains) "All 5 chains" else "Solana", null, 0L, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, a.a_2.M(O3.a_2.B(15)), comp, 0, 0, 65534,
                )
                e0.c_2.a(androidx.compose.foundation.layout.c_2.n(headerBase, medium), comp)
                // The status has three cases, each opening its own impl.X call that the shared
                // impl.q(false) closes. Searching shows the SEARCHING badge and takes priority, a
                // non-null list shows its size (3 results give 3 found), and a null list draws
                // nothing.
                if ((explore.getValue() as ExploreState).searching) {
                    impl.X(-1338631152)
                    a.a_2.h("SEARCHING", null, false, 0L, comp, 6, 14)
                } else {
                    val results = first as List<*>?
                    if (results != null) {
                        impl.X(-1338629700)
                        X0_2.b(
                            "${results.size} found", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, R2.r_2.Y(O3.a_2.B(12), null, Palette.current().muted, 0L, 10), comp, 0, 0, 65534,
                        )
                    } else {
                        impl.X(1452215688)
                    }
                }
                impl.q(false)
                impl.q(true)
                return Unit
            }
            // Kind 5 draws a failure banner listing failedChains, with a Retry action bound to the
            // MarketViewModel in first.
            5 -> {
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                if (0x11 and changedBits == 16) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                // The banner modifier starts full width with 8f of padding, then goes through
                // R2.r_2.T with 14f and a_2.k with 14f and 10f.
                val bannerModifier = androidx.compose.foundation.layout.a_2.n(
                    androidx.compose.foundation.layout.c_2.d(plain, 1f), 0f, 0f, 0f, 8f, 7,
                )
                val inset = 14f
                val card = R2.r_2.T(bannerModifier, inset)
                val vertical = 10f
                val padded = androidx.compose.foundation.layout.a_2.k(card, inset, vertical)
                val impl = comp as x0.q_2
                impl.X(-1997247067)
                // TextLambdas(8) is created only when impl.M() returns the marker. No input is
                // checked, so later passes reuse it.
                var semantics = impl.M()
                if (semantics === empty) {
                    semantics = TextLambdas(8)
                    impl.h0(semantics)
                }
                val properties = semantics as Function1<*, *>
                impl.q(false)
                val tagged = p1.j.a(padded, false, properties)
                val centerVertically = J0.b_2.W
                val rowPolicy = T_2.a(e0.k_2.a, centerVertically, impl, 48)
                val rowHash = impl.P
                val rowLocals = impl.n()
                val rowModifier = J0.a_2.d(tagged, impl)
                val nodeFactory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(i1.j.e, rowPolicy, impl)
                x0.d_2.W(i1.j.d, rowLocals, impl)
                val setHash = i1.j.f
                if (impl.O || impl.M() != rowHash) {
                    B.t_2.u(rowHash, impl, rowHash, setHash)
                }
                x0.d_2.W(i1.j.c, rowModifier, impl)
                // failedChains is read from the ExploreState in second and iterated once to build
                // the message.
                val failed = ((second as W_2).getValue() as ExploreState).failedChains as Iterable<Any?>
                impl.X(-1338559631)
                var transform = impl.M()
                if (transform === empty) {
                    transform = TextLambdas(9)
                    impl.h0(transform)
                }
                // Each failed entry is mapped through TextLambdas(9) before joining. Example: two
                // entries mapped to A and B give A, B didn't load — showing the rest. An empty set
                // leaves only the suffix with its leading space.
                val nameOf = transform as (Any?) -> CharSequence
                impl.q(false)
                X0_2.b(
                    failed.joinToString(", ", transform = nameOf) + " didn't load \u2014 showing the rest.",
                    V_2.b(1f), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    R2.r_2.Y(O3.a_2.A(12.5), null, Palette.current().muted, 0L, 10), impl, 0, 0, 65532,
                )
                impl.X(-1338552728)
                val market = first as MarketViewModel?
                val marketChanged = impl.i(market)
                var retry = impl.M()
                // RetryAction(market, 6) is rebuilt when impl.i(market) returns true.
                if (marketChanged || retry === empty) {
                    retry = RetryAction(market, 6)
                    impl.h0(retry)
                }
                val onRetry = retry as Function0<*>
                impl.q(false)
                // The Retry text is padded with the 10f value through a_2.n and drawn at size 13
                // in the primary colour with weight w1.z.T.
                X0_2.b(
                    "Retry",
                    androidx.compose.foundation.layout.a_2.n(R2.r_2.f0(3, plain, onRetry, false), vertical, 0f, 0f, 0f, 14),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    R2.r_2.Y(O3.a_2.B(13), w1.z.T, Palette.current().primary, 0L, 8), impl, 6, 0, 65532,
                )
                impl.q(true)
                return Unit
            }
            // Kind 6 draws a scrolling policy page from the PolicyPage in first, with an accept
            // button bound to the Context in second.
            6 -> {
                val pad = scope as O_2
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                // Same two-bit fill as in renderSafetyCard: 4 or 2 from impl.g(pad) when changed
                // and 6 is 0. It skips only when dirty and 0x13 is 18 and impl.D() is true.
                val dirty = if (changedBits and 6 == 0) changedBits or (if ((comp as x0.q_2).g(pad)) 4 else 2) else changedBits
                if (dirty and 0x13 == 18) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                val scrolling = M5.a_2.C0(
                    androidx.compose.foundation.layout.a_2.i(androidx.compose.foundation.layout.c_2.c, pad),
                    M5.a_2.p0(comp),
                )
                val edge = 20f
                // The padding uses the 20f edge value and 8f. The same 20f is reused as the spacer
                // before the button.
                val padded = androidx.compose.foundation.layout.a_2.k(scrolling, edge, 8f)
                val columnPolicy = e0.t_2.a(e0.k_2.c, J0.b_2.Y, comp, 0)
                val impl = comp as x0.q_2
                val columnHash = impl.P
                val columnLocals = impl.n()
                val columnModifier = J0.a_2.d(padded, comp)
                val nodeFactory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(i1.j.e, columnPolicy, comp)
                x0.d_2.W(i1.j.d, columnLocals, comp)
                val setHash = i1.j.f
                if (impl.O || impl.M() != columnHash) {
                    B.t_2.u(columnHash, impl, columnHash, setHash)
                }
                x0.d_2.W(i1.j.c, columnModifier, comp)
                val page = first as PolicyPage
                val typography = t0.b1_2.a
                val dateStyle = (impl.l(typography) as a1_2).l
                // A fixed last-updated line in the muted colour with the l style.
                X0_2.b(
                    "Last updated Oct 17, 2026", null, Theming.mutedColor(comp), 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, dateStyle, comp, 0, 0, 65530,
                )
                impl.X(-91596394)
                // Each Pair holds a title and a body, both cast to nullable String. An empty
                // sections list leaves only the date line, the spacer and the button.
                for (section in page.sections as List<Pair<*, *>>) {
                    val title = section.first as String?
                    val body = section.second as String?
                    e0.c_2.a(androidx.compose.foundation.layout.c_2.f(plain, 18f), comp)
                    val sectionTypography = t0.b1_2.a
                    X0_2.b(
                        title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        (impl.l(sectionTypography) as a1_2).h, comp, 0, 0, 65534,
                    )
                    e0.c_2.a(androidx.compose.foundation.layout.c_2.f(plain, 6f), comp)
                    val bodyStyle = (impl.l(sectionTypography) as a1_2).j
                    // Body text uses the theme text colour at 0.85 alpha, through Q0.v_2.c.
                    X0_2.b(
                        body, null, Q0.v_2.c(0.85f, (impl.l(Theming.LocalAppColors) as AppColors).text), 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyStyle, comp, 0, 0, 65530,
                    )
                }
                impl.q(false)
                e0.c_2.a(androidx.compose.foundation.layout.c_2.f(plain, edge), comp)
                impl.X(-91585979)
                val context = second as Context?
                val inputsChanged = impl.i(context) or impl.g(page)
                var accept = impl.M()
                if (inputsChanged || accept === empty) {
                    accept = ContextAction(context, 11, page)
                    impl.h0(accept)
                }
                val onAccept = accept as Function0<*>
                impl.q(false)
                // The accept button takes PolicyContent.acceptButton as its content and is
                // followed by a 32f bottom spacer.
                app.state.T_2.e(onAccept, null, false, null, null, null, null, null, PolicyContent.acceptButton, comp, 805306368)
                e0.c_2.a(androidx.compose.foundation.layout.c_2.f(plain, 32f), comp)
                impl.q(true)
                return Unit
            }
            // Kind 7 delegates to renderSafetyCard, which reads first as a Context and second as
            // the trailing content.
            7 -> return renderSafetyCard(scope, composer, changed)
            8 -> {
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                if (0x11 and changedBits == 16) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                // An AlertsToggle bound to the W_2 state in second is wrapped by F0.g_2.b and
                // passed as the header's fourth argument. first is the back action.
                val toggle = F0.g_2.b(2124398865, AlertsToggle(1, second as W_2?), comp)
                ScreensKt.header("Alerts", first as Function0<*>?, "On this device only", toggle, comp, 3462, 0)
                return Unit
            }
            9 -> {
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                if (0x11 and changedBits == 16) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                // take(3) keeps at most three leaders, so a list of two passes two. first must be
                // an ArrayList, not just any List.
                val leaders = (first as ArrayList<*>).take(3)
                // The second argument is true only when g() on the b0_2 value in second returns 2.
                ScreensKt.podium(leaders, (second as b0_2).g() == 2, comp, 0)
                e0.c_2.a(androidx.compose.foundation.layout.c_2.f(plain, 12f), comp)
                return Unit
            }
            10 -> {
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                if (0x11 and changedBits == 16) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                // The count is capped at 6: a set of 9 gives 6, a set of 4 gives 4 and an empty
                // set gives 0.
                val count = Math.min(((second as W_2).getValue() as Set<*>).size, 6)
                val impl = comp as x0.q_2
                impl.X(610238383)
                val watchlist = first as WatchlistViewModel?
                val watchlistChanged = impl.i(watchlist)
                var refresh = impl.M()
                if (watchlistChanged || refresh === empty) {
                    // RefreshAction(watchlist, 3) is rebuilt when impl.i(watchlist) returns true
                    // and is passed to R2.r_2.b with the count.
                    refresh = RefreshAction(watchlist, 3)
                    impl.h0(refresh)
                }
                val onRefresh = refresh as Function0<*>
                impl.q(false)
                R2.r_2.b(count, 0f, 0L, onRefresh, impl, 0, 6)
                return Unit
            }
            11 -> {
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                if (0x11 and changedBits == 16) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                // Kind 11 draws a full-width column through R2.r_2.T with 22f, holding one market
                // row per entry in first.
                val listModifier = R2.r_2.T(androidx.compose.foundation.layout.c_2.d(plain, 1f), 22f)
                val columnPolicy = e0.t_2.a(e0.k_2.c, J0.b_2.Y, comp, 0)
                val impl = comp as x0.q_2
                val columnHash = impl.P
                val columnLocals = impl.n()
                val columnModifier = J0.a_2.d(listModifier, comp)
                val nodeFactory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(i1.j.e, columnPolicy, comp)
                x0.d_2.W(i1.j.d, columnLocals, comp)
                val setHash = i1.j.f
                if (impl.O || impl.M() != columnHash) {
                    B.t_2.u(columnHash, impl, columnHash, setHash)
                }
                x0.d_2.W(i1.j.c, columnModifier, comp)
                impl.X(-1002231603)
                for ((index, item) in (first as ArrayList<*>).withIndex()) {
                    val row = item as MarketRow
                    impl.X(-1002230891)
                    // R2.r_2.p(0, comp) runs before every row except index 0, so n rows get n - 1
                    // of these calls. Its impl.X and impl.q pair still runs for the first row.
                    if (index > 0) {
                        R2.r_2.p(0, comp)
                    }
                    impl.q(false)
                    // Every row is drawn with the Watchlist tab and its own path.
                    val tab = ExploreTab.Watchlist
                    val path = row.path
                    impl.X(1335265580)
                    val onOpen = second as Function1<*, *>?
                    val inputsChanged = impl.g(onOpen) or impl.g(row)
                    var action = impl.M()
                    if (inputsChanged || action === empty) {
                        action = OpenRowAction(onOpen, row, 7)
                        impl.h0(action)
                    }
                    val onClick = action as Function0<*>
                    impl.q(false)
                    MarketRowsKt.marketRow(row, tab, path, null, onClick, comp, 48, 8)
                }
                impl.q(false)
                impl.q(true)
                return Unit
            }
            // Kind 12 draws a link text whose action, AddressActions(context, state, 2), is
            // rebuilt when impl.i(context) or impl.g(state) returns true. context comes from first
            // and the W_2 state from second.
            12 -> {
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                if (0x11 and changedBits == 16) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                val impl = comp as x0.q_2
                impl.X(-1266457481)
                val context = first as Context?
                val contextChanged = impl.i(context)
                val state = second as W_2?
                val inputsChanged = contextChanged or impl.g(state)
                var open = impl.M()
                if (inputsChanged || open === empty) {
                    open = AddressActions(context, state, 2)
                    impl.h0(open)
                }
                val onOpen = open as Function0<*>
                impl.q(false)
                // The link is drawn in the link colour with weight w1.z.S at size 13, and 4f of
                // padding is added outside the action modifier from R2.r_2.f0.
                X0_2.b(
                    "View on Solscan", androidx.compose.foundation.layout.a_2.j(R2.r_2.f0(3, plain, onOpen, false), 4f),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    R2.r_2.Y(O3.a_2.B(13), w1.z.S, Palette.current().link, 0L, 8), impl, 6, 0, 65532,
                )
                return Unit
            }
            // Kind 13 draws a chip list through a.a_2.e, built from the TagRowState in first.
            13 -> {
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                if (0x11 and changedBits == 16) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                val rowModifier = androidx.compose.foundation.layout.a_2.n(J0.l_2.M, 0f, 14f, 0f, 0f, 13)
                val impl = comp as x0.q_2
                impl.X(-646873722)
                // SemanticsTagger(18) is created only when impl.M() returns the marker, then
                // applied to the row modifier through p1.j.a.
                var tagger = impl.M()
                if (tagger === empty) {
                    tagger = SemanticsTagger(18)
                    impl.h0(tagger)
                }
                val properties = tagger as Function1<*, *>
                impl.q(false)
                val tagged = p1.j.a(rowModifier, false, properties)
                // Content padding comes from a_2.a(2, 18f), and items are spaced by e0.k_2.g(12f).
                val contentPadding = androidx.compose.foundation.layout.a_2.a(2, 18f)
                val spacing = e0.k_2.g(12f)
                impl.X(-646868316)
                val tags = first as TagRowState?
                val tagsChanged = impl.i(tags)
                var content = impl.M()
                // ChipListContent is rebuilt when impl.i(tags) returns true, and the W_2 value in
                // second is passed to it at that point.
                if (tagsChanged || content === empty) {
                    content = ChipListContent(tags, 18, second as W_2?)
                    impl.h0(content)
                }
                val rowContent = content as Function1<*, *>
                impl.q(false)
                a.a_2.e(tagged, null, contentPadding, false, spacing, null, null, false, rowContent, impl, 24960, 234)
                return Unit
            }
            // Kind 14 draws the launch mode picker, two option rows driven by the LaunchSettings
            // state in second.
            14 -> {
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                if (changedBits and 0x11 == 16) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                GameScreensKt.sectionTitle("How should it launch?", null, comp, 6, 2)
                val settings = second as W_2
                // Mode auto selects the first row and mode ask the second. Any other mode string
                // leaves both rows unselected.
                val automatic = (settings.getValue() as LaunchSettings).mode == "auto"
                val impl = comp as x0.q_2
                impl.X(418558203)
                // ModeSelectAction(settings, 16) and ModeSelectAction(settings, 17) are each
                // created only when impl.M() returns the marker, then reused.
                var pickAuto = impl.M()
                if (pickAuto === empty) {
                    pickAuto = ModeSelectAction(settings, 16)
                    impl.h0(pickAuto)
                }
                val onAuto = pickAuto as Function0<*>
                impl.q(false)
                GameScreensKt.optionRow(
                    "\ud83e\udd16 Fully automatic", "Default",
                    "Uses your separate Auto Launch wallet that you top up. It can only create the coin, do the first buy and pay the launch fee, inside your limits.",
                    automatic, onAuto, impl, 25014,
                )
                // The ask-first text gains an extra channel phrase only when the AlertSettings in
                // first has telegramLinked set.
                val askText = "We alert you here" +
                    (if ((first as AlertSettings).telegramLinked) " and on Telegram" else "") +
                    ". You tap Launch and approve in your own wallet."
                val askFirst = (settings.getValue() as LaunchSettings).mode == "ask"
                impl.X(418565370)
                var pickAsk = impl.M()
                if (pickAsk === empty) {
                    pickAsk = ModeSelectAction(settings, 17)
                    impl.h0(pickAsk)
                }
                val onAsk = pickAsk as Function0<*>
                impl.q(false)
                GameScreensKt.optionRow("\ud83d\ude4b Ask me first", null, askText, askFirst, onAsk, impl, 24630)
                return Unit
            }
            // Kinds 15 to 17 delegate to the private helpers above, and each helper casts first
            // and second to its own types.
            15 -> return renderStatusLabel(scope, composer, changed)
            16 -> return renderGamesHeader(scope, composer, changed)
            17 -> return renderLaunchRow(scope, composer, changed)
            else -> {
                // Any other kind draws the top-scores section: a title with an optional prize
                // suffix, a scrolling row of game chips, and the leaderboard for the selected
                // game.
                val comp = composer as x0.m_2
                val changedBits = (changed as Number).toInt()
                if (changedBits and 0x11 == 16) {
                    val impl = comp as x0.q_2
                    if (impl.D()) {
                        impl.R()
                        return Unit
                    }
                }
                val sectionBase = J0.l_2.M
                val side = 18f
                val sectionModifier = androidx.compose.foundation.layout.a_2.l(sectionBase, side, 0f, 2)
                val columnPolicy = e0.t_2.a(e0.k_2.c, J0.b_2.Y, comp, 0)
                val impl = comp as x0.q_2
                val columnHash = impl.P
                val columnLocals = impl.n()
                val columnModifier = J0.a_2.d(sectionModifier, comp)
                val nodeFactory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                val setPolicy = i1.j.e
                x0.d_2.W(setPolicy, columnPolicy, comp)
                val setLocals = i1.j.d
                x0.d_2.W(setLocals, columnLocals, comp)
                val setHash = i1.j.f
                if (impl.O || impl.M() != columnHash) {
                    B.t_2.u(columnHash, impl, columnHash, setHash)
                }
                val setModifier = i1.j.c
                x0.d_2.W(setModifier, columnModifier, comp)
                // A prize whose amount is 100 makes the title end in on $100. With null the suffix
                // stays empty.
                val prize = first as GamePrize?
                var suffix = ""
                if (prize != null) {
                    suffix = " on \$${prize.amount}"
                }
                X0_2.b(
                    "\ud83c\udfc6 Top scores" + suffix,
                    androidx.compose.foundation.layout.a_2.n(sectionBase, 0f, side, 0f, 0f, 13), 0L, 0L, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, R2.r_2.V(O3.a_2.B(17), null, 0L, 0L, 14),
                    comp, 48, 0, 65532,
                )
                val gap = 8f
                // Chips row modifier: 8f of padding, passed to M5.a_2.h0 with the value from
                // M5.a_2.p0(comp). Items are spaced by e0.k_2.g(8f).
                val chipsModifier = M5.a_2.h0(
                    androidx.compose.foundation.layout.a_2.n(sectionBase, 0f, gap, 0f, 0f, 13),
                    M5.a_2.p0(comp),
                )
                val rowPolicy = T_2.a(e0.k_2.g(gap), J0.b_2.V, comp, 6)
                val rowHash = impl.P
                val rowLocals = impl.n()
                val rowModifier = J0.a_2.d(chipsModifier, comp)
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(setPolicy, rowPolicy, comp)
                x0.d_2.W(setLocals, rowLocals, comp)
                if (impl.O || impl.M() != rowHash) {
                    B.t_2.u(rowHash, impl, rowHash, setHash)
                }
                x0.d_2.W(setModifier, rowModifier, comp)
                impl.X(2063495328)
                val selected = second as W_2
                // One chip per GameCatalog entry. A chip is selected when the String in the W_2
                // state equals that entry's id.
                for (game in GameCatalog.games) {
                    val entry = game as GameEntry
                    val label = "${entry.emoji} ${entry.title}"
                    val isSelected = (selected.getValue() as String?) == entry.id
                    impl.X(-1620279486)
                    val entryChanged = impl.g(entry)
                    var select = impl.M()
                    // SelectGameAction(entry, selected, 1) is rebuilt when impl.g(entry) returns
                    // true.
                    if (entryChanged || select === empty) {
                        select = SelectGameAction(entry, selected, 1)
                        impl.h0(select)
                    }
                    val onSelect = select as Function0<*>
                    impl.q(false)
                    R2.r_2.n(label, isSelected, null, onSelect, comp, 0, 4)
                }
                // These two calls close the chip loop's group and the row. The leaderboard is then
                // drawn inside the column, which the final impl.q(true) closes.
                impl.q(false)
                impl.q(true)
                GameScreensKt.leaderboard(prize, selected.getValue() as String?, 0, null, comp, 0, 12)
                impl.q(true)
                return Unit
            }
        }
    }
}
