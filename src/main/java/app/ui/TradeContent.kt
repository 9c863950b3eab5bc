/*
 * Draws several screen fragments from one function object, and the index fixed at construction
 * picks the branch inside invoke. Each branch reads its two constructor states with its own casts,
 * so the value types the caller must supply depend on the index. Branch 2 builds a new
 * TradeContent at index 1 with the same two states, so the settings body shares the section's
 * states. Branches 0 to 5 take the composer in arg2 and a bit mask in arg3 and ignore arg1. The
 * fallback branch also takes a content callback in arg1 and calls it last.
 */
package app.ui

import app.board.UiActionHandler
import app.components.Components
import app.icons.ChainIcons
import app.market.ChainRegistry
import app.market.MarketFormatter
import app.menu.QbUpdateAction
import app.settings.SettingsComponents
import app.theme.NeonTheme
import app.trade.StateUpdateAction
import app.trade2.ChainType
import app.trade2.CoinState
import app.trade2.WalletState
import app.wallet.WalletAction
import app.wallet.WalletScreens
import `fun`.beldara.app.data.Prefs
import app.state.X0_2

/**
 * Composable bodies for the coin header, the trading settings, the wallet items and the chat input, picked by [index].
 */
class TradeContent(val uiState: x0.W_2<*>, val flagState: x0.W_2<*>, val index: Int) : (Any?, Any?, Any?) -> Any? {

    /**
     * The unchecked casts are on the stored handlers and on the fallback branch's content
     * callback. The three arguments carry different things per branch, as the first lines of each
     * branch show.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any? {
        // This sentinel is compared by identity (===) with what impl.M() returns. A branch builds
        // a new handler and passes it to impl.h0 only when they are the same object. Otherwise the
        // earlier object is cast and reused.
        val empty = x0.l_2.a
        // Every branch returns this Unit, so invoke gives no other value unless one of the casts
        // throws ClassCastException first.
        val unit = Unit
        // The index never changes after construction. Values 0 to 5 pick the fragments below, and
        // any other value, including a negative one, falls to the chat input branch.
        when (index) {
            0 -> {
                // Coin header: symbol, chain and badge, then market cap or price, then the price changes
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                // The test passes only when bit 4 (16) is set and bit 0 (1) is clear. For changed
                // = 16, 16 and 17 = 16, so it reaches the D() check; 17 or 0 go straight to
                // drawing. When D() also returns true, R() is called and nothing is drawn.
                // Branches 1 to 5 open with the same test.
                if ((changed and 0x11) == 16) {
                    val skipComposer = composer as x0.q_2
                    if (skipComposer.D()) {
                        skipComposer.R()
                        return unit
                    }
                }
                val verticalAlignment = J0.b_2.W
                // This base modifier is reused by the spacers and by every row modifier later in
                // this branch.
                val modifier = J0.l_2.M
                val horizontalArrangement = e0.k_2.a
                // The header row and the change row below build their policy from the same
                // arrangement and alignment pair. The market cap row uses J0.b_2.X instead.
                val rowPolicy = e0.T_2.a(horizontalArrangement, verticalAlignment, composer, 48)
                val impl = composer as x0.q_2
                // Every row and column in this file is set up the same way. It reads impl.P and
                // impl.n(), builds the modifier through J0.a_2.d, and calls impl.b0(). It then
                // calls impl.m with the node factory when impl.O is true, or impl.k0() otherwise.
                // Last, it writes the policy, local map, key hash and modifier through x0.d_2.W.
                // Each impl.b0() is matched later by one impl.q(true).
                val compositeKeyHash = impl.P
                val localMap = impl.n()
                val materialized = J0.a_2.d(modifier, composer)
                val nodeFactory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                val setMeasurePolicy = i1.j.e
                x0.d_2.W(setMeasurePolicy, rowPolicy, composer)
                val setLocalMap = i1.j.d
                x0.d_2.W(setLocalMap, localMap, composer)
                val setKeyHash = i1.j.f
                // The key hash is written only when impl.O is true, or when impl.M() differs from
                // the hash read at the start of this node.
                if (impl.O || impl.M() != compositeKeyHash) {
                    B.t_2.u(compositeKeyHash, impl, compositeKeyHash, setKeyHash)
                }
                val setModifier = i1.j.c
                x0.d_2.W(setModifier, materialized, composer)

                // The symbol gets a leading dollar sign and a trailing middle dot. Symbol ABC on a
                // chain named Main reads "$ABC · ", then the chain icon, then " Main".
                X0_2.b("\$${(uiState.value as CoinState).symbol} \u00b7 ", null, 0L, 0L, null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null,
                        Components.textStyle(O3.a_2.B(13), null, NeonTheme.colors().handle, 0L, 10),
                        composer, 0, 0, 65534)
                ChainIcons.chainIcon((uiState.value as CoinState).chain, 14f, null, composer, 48)
                // The chain name comes from ChainRegistry.find on the coin's chain value, not from
                // a name field in CoinState.
                X0_2.b(" " + ChainRegistry.find((uiState.value as CoinState).chain).name, null, 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        Components.textStyle(O3.a_2.B(13), null, NeonTheme.colors().handle, 0L, 10),
                        composer, 0, 0, 65534)
                // This impl.X number and the impl.q(false) after the if surround the optional
                // label, so both outcomes pass through the same pair.
                impl.X(1578917639)
                // The CoinClan pill appears only for ChainType.Mf, after a spacer of 8. The same 8
                // is passed to the pill's modifier together with 2f.
                if ((uiState.value as CoinState).chainType == ChainType.Mf) {
                    val gap = 8f
                    e0.c_2.a(androidx.compose.foundation.layout.c_2.n(modifier, gap), composer)
                    X0_2.b("CoinClan",
                            androidx.compose.foundation.layout.a_2.k(androidx.compose.foundation.a_2.b(a.a_2.B(modifier,
                            k0.e_2.a), Q0.v_2.c(0.18f, NeonTheme.colors().pink), Q0.q_2.a_3), gap, 2f), 0L, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            Components.textStyle(O3.a_2.B(11), w1.z.S, NeonTheme.colors().quietBorder, 0L, 8),
                            composer, 6, 0, 65532)
                }
                impl.q(false)
                // The e0.V_2.b(1.0f) spacer sits between the chain text and the badge. The
                // settings branch uses the same call for each chip's modifier.
                e0.c_2.a(e0.V_2.b(1.0f), composer)
                CoinBadges.chainTypeBadge((uiState.value as CoinState).badge, (uiState.value as CoinState).chainType,
                        composer, 0)
                // Ends the header row; the badge is its last child.
                impl.q(true)
                // Here flagState is read as a nullable String. Only the exact value "mcap" puts
                // market cap first; null or any other string makes the price the large figure.
                if ((flagState.value as String?) == "mcap") {
                    impl.X(2036930937)
                    val mcapModifier = androidx.compose.foundation.layout.a_2.n(modifier, 0f, 6f, 0f, 0f, 13)
                    // The market cap row is its own node, set up like the header but with J0.b_2.X
                    // as its vertical alignment.
                    val mcapPolicy = e0.T_2.a(horizontalArrangement, J0.b_2.X, composer, 48)
                    val mcapKeyHash = impl.P
                    val mcapLocalMap = impl.n()
                    val mcapMaterialized = J0.a_2.d(mcapModifier, composer)
                    impl.b0()
                    if (impl.O) {
                        impl.m(nodeFactory)
                    } else {
                        impl.k0()
                    }
                    x0.d_2.W(setMeasurePolicy, mcapPolicy, composer)
                    x0.d_2.W(setLocalMap, mcapLocalMap, composer)
                    if (impl.O || impl.M() != mcapKeyHash) {
                        B.t_2.u(mcapKeyHash, impl, mcapKeyHash, setKeyHash)
                    }
                    x0.d_2.W(setModifier, mcapMaterialized, composer)

                    // MarketFormatter.formatCompactUsd gives the text. The colour comes from
                    // Components.valueColor on the same market cap number, with the theme's down
                    // colour passed in.
                    val marketCapText = MarketFormatter.formatCompactUsd((uiState.value as CoinState).marketCap)
                    val marketCapSize = O3.a_2.B(44)
                    val weight = w1.z.T
                    // The figure is size 44 and the MC label size 14. These figure and price calls
                    // pass 1 where the label texts pass 0.
                    X0_2.b(marketCapText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null,
                            Components.displayStyle(marketCapSize, weight,
                            Components.valueColor((uiState.value as CoinState).marketCap, NeonTheme.colors().down,
                            composer), O3.a_2.A(-2.5)), composer, 0, 3072, 57342)
                    X0_2.b("  MC", androidx.compose.foundation.layout.a_2.n(modifier, 0f, 0f, 0f, 9f, 7), 0L, 0L,
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            Components.labelStyle(O3.a_2.B(14), weight, NeonTheme.colors().handle, 0L, 8),
                            composer, 54, 0, 65532)
                    // Ends the market cap row before the price text, so the price is not a child
                    // of that row.
                    impl.q(true)
                    // In mcap mode the price is formatted with 0.62f at size 14. The other arm
                    // formats it with 0.58f at size 44.
                    X0_2.c(Components.formatPrice((uiState.value as CoinState).priceUsd, 0.62f), null, 0L, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null,
                            Components.labelStyle(O3.a_2.B(14), w1.z.S, NeonTheme.colors().handle, 0L, 8),
                            composer, 0, 3072, 122878)
                    impl.q(false)
                } else {
                    // The price-first arm has one X number and one q(false), like the mcap arm.
                    // Its price colour comes from Components.valueColor on priceUsd.
                    impl.X(2037454465)
                    X0_2.c(Components.formatPrice((uiState.value as CoinState).priceUsd, 0.58f),
                            androidx.compose.foundation.layout.a_2.n(modifier, 0f, 6f, 0f, 0f, 13), 0L, 0L, null,
                            null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null,
                            Components.displayStyle(O3.a_2.B(44), w1.z.T,
                            Components.valueColor((uiState.value as CoinState).priceUsd, NeonTheme.colors().down,
                            composer), O3.a_2.A(-2.5)), composer, 48, 3072, 122876)
                    impl.q(false)
                }
                // The 24h pill and label always appear in this change row. The 1h pair is added
                // only when ch1h is not null.
                val row2Mod = androidx.compose.foundation.layout.a_2.n(modifier, 0f, 10f, 0f, 0f, 13)
                val row2Policy = e0.T_2.a(horizontalArrangement, verticalAlignment, composer, 48)
                val row2KeyHash = impl.P
                val row2LocalMap = impl.n()
                val row2Materialized = J0.a_2.d(row2Mod, composer)
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(setMeasurePolicy, row2Policy, composer)
                x0.d_2.W(setLocalMap, row2LocalMap, composer)
                if (impl.O || impl.M() != row2KeyHash) {
                    B.t_2.u(row2KeyHash, impl, row2KeyHash, setKeyHash)
                }
                x0.d_2.W(setModifier, row2Materialized, composer)

                // quoteChange feeds the 24h pill with mask 14. The 1h pill below passes 3072 and
                // mask 6.
                Components.changePill((uiState.value as CoinState).quoteChange, null, 0L, false, composer, 0, 14)
                val labelSize = O3.a_2.B(13)
                val labelWeight = w1.z.R
                X0_2.b("  24h", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        Components.labelStyle(labelSize, labelWeight, NeonTheme.colors().handle, 0L, 8),
                        composer, 6, 0, 65534)
                // The q(false) after the if closes this number, so the same pair is passed whether
                // ch1h is null or not.
                impl.X(1578959821)
                if ((uiState.value as CoinState).ch1h != null) {
                    // A spacer of 12 separates the 1h pill from the 24h label.
                    e0.c_2.a(androidx.compose.foundation.layout.c_2.n(modifier, 12f), composer)
                    Components.changePill((uiState.value as CoinState).ch1h, null, 0L, false, composer, 3072, 6)
                    X0_2.b("  1h", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            Components.labelStyle(O3.a_2.B(13), labelWeight, NeonTheme.colors().handle, 0L, 8),
                            composer, 6, 0, 65534)
                }
                impl.q(false)
                // Ends the change row. With the header and market cap rows already ended, each
                // impl.b0() in this branch has its matching q(true).
                impl.q(true)
                return unit
            }
            1 -> {
                // Trading settings: haptics toggle and quick buy unit and amount
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipComposer = composer as x0.q_2
                    if (skipComposer.D()) {
                        skipComposer.R()
                        return unit
                    }
                }
                // In this branch uiState must hold a Boolean for the switch, and flagState a
                // Number read by the SOL amount chips.
                val hapticsEnabled = uiState.value as Boolean
                val impl = composer as x0.q_2
                impl.X(1511262478)
                // The switch handler is built once as UiActionHandler(13) and reused afterwards.
                // Its constructor takes only 13, so it does not depend on hapticsEnabled.
                var rememberedToggle = impl.M()
                if (rememberedToggle === empty) {
                    rememberedToggle = UiActionHandler(13)
                    impl.h0(rememberedToggle)
                }
                val onHapticsChange = rememberedToggle as (Boolean) -> Unit
                impl.q(false)
                // The subtitle says that sounds follow the Notifications setting, while this
                // switch covers vibration on each buy and sell.
                SettingsComponents.toggleRow("bolt", "Trade haptics & sounds",
                        "Vibration on every buy and sell (sounds follow Notifications)", hapticsEnabled,
                        onHapticsChange, impl, 25014)
                Components.divider(0, impl)
                val mod = J0.l_2.M
                // This outer column holds the title row and both chip rows. The last impl.q(true)
                // of this branch ends it.
                val columnModifier = androidx.compose.foundation.layout.a_2.k(mod, 16f, 14f)
                val verticalArrangement = e0.k_2.c
                val horizontalAlignment = J0.b_2.Y
                val columnPolicy = e0.t_2.a(verticalArrangement, horizontalAlignment, impl, 0)
                val startCompositeKey = impl.P
                val startLocalMap = impl.n()
                val startMaterialized = J0.a_2.d(columnModifier, impl)
                val nodeFactory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                val setMeasurePolicy = i1.j.e
                x0.d_2.W(setMeasurePolicy, columnPolicy, impl)
                val setLocalMap = i1.j.d
                x0.d_2.W(setLocalMap, startLocalMap, impl)
                val setKeyHash = i1.j.f
                if (impl.O || impl.M() != startCompositeKey) {
                    B.t_2.u(startCompositeKey, impl, startCompositeKey, setKeyHash)
                }
                val setModifier = i1.j.c
                x0.d_2.W(setModifier, startMaterialized, impl)

                val rowVerticalAlignment = J0.b_2.W
                // The title row holds the fire icon, a spacer of 12, and a text column with the
                // title and subtitle.
                val rowPolicy = e0.T_2.a(e0.k_2.a, rowVerticalAlignment, impl, 48)
                val rowCompositeKey = impl.P
                val rowLocalMap = impl.n()
                val rowMaterialized = J0.a_2.d(mod, impl)
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(setMeasurePolicy, rowPolicy, impl)
                x0.d_2.W(setLocalMap, rowLocalMap, impl)
                if (impl.O || impl.M() != rowCompositeKey) {
                    B.t_2.u(rowCompositeKey, impl, rowCompositeKey, setKeyHash)
                }
                x0.d_2.W(setModifier, rowMaterialized, impl)

                SettingsComponents.icon("fire", NeonTheme.colors().heading, impl, 6)
                val gap = 12f
                e0.c_2.a(androidx.compose.foundation.layout.c_2.n(mod, gap), impl)
                val textColumnPolicy = e0.t_2.a(verticalArrangement, horizontalAlignment, impl, 0)
                val compositeKeyHash2 = impl.P
                val layoutState2 = impl.n()
                val col2 = J0.a_2.d(mod, impl)
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(setMeasurePolicy, textColumnPolicy, impl)
                x0.d_2.W(setLocalMap, layoutState2, impl)
                if (impl.O || impl.M() != compositeKeyHash2) {
                    B.t_2.u(compositeKeyHash2, impl, compositeKeyHash2, setKeyHash)
                }
                x0.d_2.W(setModifier, col2, impl)

                X0_2.b("Quick buy amount", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        Components.textStyle(O3.a_2.B(15), w1.z.S, 0L, 0L, 12), impl, 6, 0, 65534)
                X0_2.b("Used by the ⚡ buttons on coin lists", null, 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null,
                        Components.textStyle(O3.a_2.A(12.5), null, NeonTheme.colors().handle, 0L, 10), impl, 6, 0,
                        65534)
                // The first call ends the text column and the second ends the title row. The outer
                // column stays open for the chip rows.
                impl.q(true)
                impl.q(true)
                // state2 follows Prefs.qbUnit and decides which amount list is shown. state3
                // follows Prefs.qbUsd and decides which USD chip is selected.
                val state2 = F.i_2.o0(Prefs.qbUnit, impl)
                val state3 = F.i_2.o0(Prefs.qbUsd, impl)
                val row3Mod = androidx.compose.foundation.layout.a_2.n(mod, 0f, gap, 0f, 0f, 13)
                val chipGap = 8f
                // Chips are 8 apart, and the same 8 sets the gap above the amount row.
                val chipArrangement = e0.k_2.g(chipGap)
                val chipAlignment = J0.b_2.V
                val row3Policy = e0.T_2.a(chipArrangement, chipAlignment, impl, 6)
                val rowCompositeKey2 = impl.P
                val rowLocalMap2 = impl.n()
                val row3Col = J0.a_2.d(row3Mod, impl)
                impl.b0()
                if (impl.O) {
                    impl.m(nodeFactory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(setMeasurePolicy, row3Policy, impl)
                x0.d_2.W(setLocalMap, rowLocalMap2, impl)
                if (impl.O || impl.M() != rowCompositeKey2) {
                    B.t_2.u(rowCompositeKey2, impl, rowCompositeKey2, setKeyHash)
                }
                x0.d_2.W(setModifier, row3Col, impl)
                impl.X(984950593)
                // The unit chips come in a fixed order. The stored unit is compared exactly with
                // "sol" and "usd", so null or any other value leaves both chips unselected.
                val unitsList = listOf("sol" to "In SOL", "usd" to "In USD")
                val itUnit = unitsList.iterator()
                while (itUnit.hasNext()) {
                    val pairUnit = itUnit.next()
                    val u = pairUnit.first
                    val l = pairUnit.second
                    val selectedUnit = (state2.value as String?) == u
                    // Each chip gets a fresh e0.V_2.b(1.0f) modifier, the same call used for the
                    // header spacer.
                    val fillSpacer = e0.V_2.b(1.0f)
                    impl.X(-609483398)
                    // The unit handler is rebuilt when impl.g(u) returns true or nothing is stored
                    // yet. It is built from the unit string and 10 only.
                    val unitChanged = impl.g(u)
                    var rememberedUnitBlock = impl.M()
                    if (unitChanged || rememberedUnitBlock === empty) {
                        rememberedUnitBlock = com.gartatra.sdk.android.Auth.d_2(u, 10)
                        impl.h0(rememberedUnitBlock)
                    }
                    val unitBlock = rememberedUnitBlock as () -> Unit
                    impl.q(false)
                    Components.selectableChip(l, selectedUnit, fillSpacer, unitBlock, impl, 0, 0)
                }
                // Closes the X number opened before the loop; the next q(true) ends the unit chip
                // row.
                impl.q(false)
                impl.q(true)
                // The amount row sits 8 below the unit row, with the same spacing and alignment.
                val row2Mod = androidx.compose.foundation.layout.a_2.n(mod, 0f, chipGap, 0f, 0f, 13)
                val row2Policy = e0.T_2.a(e0.k_2.g(chipGap), chipAlignment, impl, 6)
                val compositeKeyHashR = impl.P
                val layoutStateR2 = impl.n()
                val colR2 = J0.a_2.d(row2Mod, impl)
                val factoryR = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(factoryR)
                } else {
                    impl.k0()
                }
                x0.d_2.W(i1.j.e, row2Policy, impl)
                x0.d_2.W(i1.j.d, layoutStateR2, impl)
                val setKeyHashR = i1.j.f
                if (impl.O || impl.M() != compositeKeyHashR) {
                    B.t_2.u(compositeKeyHashR, impl, compositeKeyHashR, setKeyHashR)
                }
                x0.d_2.W(i1.j.c, colR2, impl)
                // Only the exact string "usd" shows dollar amounts. "sol", null or any other value
                // shows the SOL list.
                if ((state2.value as String?) == "usd") {
                    impl.X(469026719)
                    // These are fixed USD presets. Each label drops the fraction, so 25.0 becomes
                    // "$25".
                    val amountsUsd = listOf(1.0, 5.0, 10.0, 25.0, 50.0).iterator()
                    while (amountsUsd.hasNext()) {
                        val valUsd = amountsUsd.next()
                        val v = "\$${valUsd.toInt()}"
                        // A chip is selected when state3 is within 1e-06 of its preset. A stored
                        // 5.0000001 differs from 5.0 by 1e-07 and selects "$5"; 5.01 selects no
                        // chip.
                        val checkUsd = Math.abs((state3.value as Number).toDouble() - valUsd) < 1e-06
                        val fillSpacerUsd = e0.V_2.b(1.0f)
                        impl.X(-609471873)
                        // The handler is rebuilt when impl.c(valUsd) returns true or the slot is
                        // empty. QbUpdateAction gets the preset with 0 here and with 1 in the SOL
                        // list.
                        val amountChanged = impl.c(valUsd)
                        var rememberedUsdBlock = impl.M()
                        if (amountChanged || rememberedUsdBlock === empty) {
                            rememberedUsdBlock = QbUpdateAction(valUsd, 0)
                            impl.h0(rememberedUsdBlock)
                        }
                        val qbBlockFields = rememberedUsdBlock as () -> Unit
                        impl.q(false)
                        Components.selectableChip(v, checkUsd, fillSpacerUsd, qbBlockFields, impl, 0, 0)
                    }
                    impl.q(false)
                } else {
                    impl.X(469213091)
                    // SOL labels come from toString, so 0.05 shows as "0.05" and 0.1 as "0.1".
                    val amountsSol = listOf(0.01, 0.05, 0.1, 0.25, 0.5).iterator()
                    while (amountsSol.hasNext()) {
                        val valSol = amountsSol.next()
                        val vString = valSol.toString()
                        // Selection here is measured against flagState.value read as a Number, not
                        // against state3. If flagState holds 0.1, the "0.1" chip is selected.
                        val checkSol = Math.abs((flagState.value as Number).toDouble() - valSol) < 1e-06
                        val fillSpacerSol = e0.V_2.b(1.0f)
                        impl.X(-609465985)
                        val amountChanged = impl.c(valSol)
                        var rememberedSolBlock = impl.M()
                        if (amountChanged || rememberedSolBlock === empty) {
                            rememberedSolBlock = QbUpdateAction(valSol, 1)
                            impl.h0(rememberedSolBlock)
                        }
                        val qbBlockFieldsSol = rememberedSolBlock as () -> Unit
                        impl.q(false)
                        Components.selectableChip(vString, checkSol, fillSpacerSol, qbBlockFieldsSol, impl, 0, 0)
                    }
                    impl.q(false)
                }
                // The first call ends the amount row and the second ends the outer column opened
                // at the top of this block.
                impl.q(true)
                impl.q(true)
                return unit
            }
            2 -> {
                // Trading section wrapping the settings above
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipComposer = composer as x0.q_2
                    if (skipComposer.D()) {
                        skipComposer.R()
                        return unit
                    }
                }
                // The section body is a new TradeContent at index 1 that shares this instance's
                // two states. Whoever builds this section must therefore supply the Boolean and
                // Number that branch 1 reads.
                SettingsComponents.section("Trading",
                        F0.g_2.b(-1642027329, TradeContent(uiState, flagState, 1), composer), composer, 54)
                return unit
            }
            3 -> {
                // Wallet balance card with its visibility toggle
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipComposer = composer as x0.q_2
                    if (skipComposer.D()) {
                        skipComposer.R()
                        return unit
                    }
                }
                // Here uiState must hold a WalletState, and flagState a Boolean that is passed to
                // the card.
                val wallet = uiState.value as WalletState
                val flag = flagState.value as Boolean
                val impl = composer as x0.q_2
                impl.X(2139845251)
                // The toggle handler is built once as StateUpdateAction(flagState, 7) and then
                // reused. It receives the state object, not its current value.
                var rememberedToggle = impl.M()
                if (rememberedToggle === empty) {
                    rememberedToggle = StateUpdateAction(flagState, 7)
                    impl.h0(rememberedToggle)
                }
                val onToggle = rememberedToggle as () -> Unit
                impl.q(false)
                WalletScreens.balanceCard(wallet, flag, onToggle, impl, 384)
                return unit
            }
            4 -> {
                // Wallet action buttons: send, receive and swap
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipComposer = composer as x0.q_2
                    if (skipComposer.D()) {
                        skipComposer.R()
                        return unit
                    }
                }
                // This row holds the three buttons in the order Send, Receive, Swap. Each button's
                // handler is built once and reused.
                val modifier = androidx.compose.foundation.layout.c_2.d(androidx.compose.foundation.layout.a_2.n(
                        J0.l_2.M, 0f, 24f, 0f, 0f, 13), 1.0f)
                val rowPolicy = e0.T_2.a(e0.k_2.a, J0.b_2.V, composer, 0)
                val impl = composer as x0.q_2
                val compositeKeyHash = impl.P
                val layoutState = impl.n()
                val col = J0.a_2.d(modifier, composer)
                val factory = i1.j.b
                impl.b0()
                if (impl.O) {
                    impl.m(factory)
                } else {
                    impl.k0()
                }
                x0.d_2.W(i1.j.e, rowPolicy, composer)
                x0.d_2.W(i1.j.d, layoutState, composer)
                val setKeyHash = i1.j.f
                if (impl.O || impl.M() != compositeKeyHash) {
                    B.t_2.u(compositeKeyHash, impl, compositeKeyHash, setKeyHash)
                }
                x0.d_2.W(i1.j.c, col, composer)
                impl.X(1440584752)
                var rememberedSend = impl.M()
                if (rememberedSend === empty) {
                    // Send is the only handler given uiState as well as flagState, with code 3.
                    // Receive and Swap use StateUpdateAction on flagState alone, with 8 and 9.
                    rememberedSend = WalletAction(uiState, flagState, 3)
                    impl.h0(rememberedSend)
                }
                val onSend = rememberedSend as () -> Unit
                impl.q(false)
                WalletScreens.actionButton("send", "Send", false, onSend, composer, 25014, 4)
                impl.X(1440587527)
                var rememberedReceive = impl.M()
                if (rememberedReceive === empty) {
                    rememberedReceive = StateUpdateAction(flagState, 8)
                    impl.h0(rememberedReceive)
                }
                val onReceive = rememberedReceive as () -> Unit
                impl.q(false)
                // Receive is the only button passed true, and it uses 28086 with mask 0. The other
                // two use 25014 with 4.
                WalletScreens.actionButton("recv", "Receive", true, onReceive, composer, 28086, 0)
                impl.X(1440589732)
                var rememberedSwap = impl.M()
                if (rememberedSwap === empty) {
                    rememberedSwap = StateUpdateAction(flagState, 9)
                    impl.h0(rememberedSwap)
                }
                val onSwap = rememberedSwap as () -> Unit
                impl.q(false)
                WalletScreens.actionButton("swap", "Swap", false, onSwap, composer, 25014, 4)
                // Ends the button row.
                impl.q(true)
                return unit
            }
            // The balance breakdown reads the same types as the balance card, WalletState and
            // Boolean, and passes them straight through with no handler.
            5 -> {
                val composer = arg2 as x0.m_2
                val changed = (arg3 as Number).toInt()
                if ((changed and 0x11) == 16) {
                    val skipComposer = composer as x0.q_2
                    if (skipComposer.D()) {
                        skipComposer.R()
                        return unit
                    }
                }
                WalletScreens.balanceBreakdown(uiState.value as WalletState, flagState.value as Boolean, composer, 0)
                return unit
            }
            else -> {
                // Chat input decoration: placeholder while the message is empty, then the inner text field
                val content = arg1 as (Any?, Any?) -> Any?
                val nullable = arg2 as x0.m_2
                // local2 starts as the incoming mask. If bits 1 and 2 (value 6) are both clear,
                // bit 2 (4) is set when impl.i(content) returns true, and bit 1 (2) otherwise.
                var local2 = (arg3 as Number).toInt()
                if ((local2 and 6) == 0) {
                    val local4 = if ((nullable as x0.q_2).i(content)) 4 else 2
                    local2 = local2 or local4
                }
                // For arg3 = 0 with impl.i false, local2 is 2, and 2 and 19 = 2, so drawing goes
                // ahead. For arg3 = 16 with impl.i false, local2 is 18; that matches, so drawing
                // is skipped when D() is true. With impl.i true it becomes 20, and 20 and 19 = 16,
                // so it draws.
                if ((local2 and 0x13) == 18) {
                    val skipComposer = nullable as x0.q_2
                    if (skipComposer.D()) {
                        skipComposer.R()
                        return unit
                    }
                }
                val impl = nullable as x0.q_2
                impl.X(1705944034)
                // The placeholder shows only while uiState's String is empty. It reads "Sign in to
                // chat" when flagState's String is null and "Message the room" otherwise, even for
                // an empty string.
                if ((uiState.value as String).length == 0) {
                    X0_2.b(if ((flagState.value as String?) == null) "Sign in to chat" else "Message the room", null,
                            0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            Components.textStyle(O3.a_2.B(14), null, NeonTheme.colors().ink, 0L, 10), impl, 0, 0,
                            65534)
                }
                // Closes the X number opened before the check on both outcomes.
                impl.q(false)
                // The inner field is always drawn after the placeholder, and only bits 1 to 3 of
                // local2 are passed on. For example, 18 and 14 gives 2, and 20 and 14 gives 4.
                content.invoke(impl, local2 and 0xe)
                return unit
            }
        }
    }
}
