package app.menu

import B.t_2
import android.content.Context
import app.actions.ContextClickAction
import app.dividers.SettingsDivider
import app.settings.SettingsComponents
import app.shared.SemanticsActions
import app.state.AccountState
import e0.p_2
import e0.w_2
import `fun`.beldara.app.data.Blocks
import x0.W_2
import x0.q_2

// Composable settings groups; variant selects which group is emitted.
class MenuContent(
    @JvmField val context: Context,
    @JvmField val onFirstClick: () -> Unit,
    @JvmField val state: W_2,
    @JvmField val onSecondClick: () -> Unit,
    @JvmField val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        // variant 0 emits the account rows, 1 emits the app-lock and blocked-users rows, and any
        // other value emits a "Security" section that wraps a variant-1 MenuContent. The state
        // field is shared, so its value must be an AccountState for variant 0 and a Boolean for
        // variant 1.
        when (variant) {
            0 -> {
                val scope = first as w_2
                val composer = second as x0.m_2
                // third is an Int bit mask. A Number of any boxed type is accepted and narrowed
                // with toInt().
                var changed = (third as Number).toInt()
                // When neither bit 2 nor bit 4 is set, bit 4 is added if g(scope) returns true and
                // bit 2 if it returns false. For example, 0 becomes 4 or 2.
                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as q_2).g(scope)) 4 else 2
                }
                // This holds only when bits 0x10 and 0x02 are set and bit 0x01 is clear. For
                // example, 18 and 0x13 is 18, which passes, while 19 and 0x13 is 19, which fails.
                if ((changed and 0x13) == 18 && (composer as q_2).D()) {
                    (composer as q_2).R()
                } else {
                    val modifierCompanion = J0.l_2.M
                    val composerImpl = composer as q_2
                    composerImpl.X(1511316527)
                    var inviteSemantics = composerImpl.M()
                    // Each remembered value below is built only when M() returns this x0.l_2.a
                    // marker. The new value is handed to h0, so later passes get it back from M()
                    // instead of a fresh instance.
                    val empty = x0.l_2.a
                    if (inviteSemantics === empty) {
                        inviteSemantics = SemanticsActions(14)
                        composerImpl.h0(inviteSemantics)
                    }
                    val inviteBlock = inviteSemantics as (Any?) -> Unit
                    composerImpl.q(false)
                    val inviteModifier = p1.j.a(modifierCompanion, false, inviteBlock)
                    val topStart = J0.b_2.M
                    val inviteMeasurePolicy = p_2.e(topStart, false)
                    val inviteHash = composerImpl.P
                    val inviteLocals = composerImpl.n()
                    val inviteMaterialized = J0.a_2.d(inviteModifier, composerImpl)
                    val nodeFactory = i1.j.b
                    composerImpl.b0()
                    // O decides between m(nodeFactory) and k0(). The same measure-policy, locals,
                    // hash and modifier setters run in either case.
                    if (composerImpl.O) {
                        composerImpl.m(nodeFactory)
                    } else {
                        composerImpl.k0()
                    }
                    val setMeasurePolicy = i1.j.e
                    x0.d_2.W(setMeasurePolicy, inviteMeasurePolicy, composerImpl)
                    val setLocalMap = i1.j.d
                    x0.d_2.W(setLocalMap, inviteLocals, composerImpl)
                    val setCompositeHash = i1.j.f
                    // The hash is written whenever O is true or the value from M() differs from P.
                    // Otherwise the write is skipped.
                    if (composerImpl.O || composerImpl.M() != inviteHash) {
                        t_2.u(inviteHash, composerImpl, inviteHash, setCompositeHash)
                    }
                    val setModifier = i1.j.c
                    x0.d_2.W(setModifier, inviteMaterialized, composerImpl)
                    // The invite row is always emitted. Only the achievements row below depends on
                    // state.
                    SettingsComponents.settingsItem("gift", "Invite rewards", null, onFirstClick, composerImpl, 54, 4)
                    composerImpl.q(true)
                    composerImpl.X(1511320212)
                    // The achievements divider and row appear together only when
                    // achievementsVisible is true. Every other row is emitted on each pass.
                    if ((state.value as AccountState).achievementsVisible) {
                        SettingsDivider.divider(0, composerImpl)
                        composerImpl.X(1511322069)
                        var achievementsSemantics = composerImpl.M()
                        if (achievementsSemantics === empty) {
                            achievementsSemantics = SemanticsActions(15)
                            composerImpl.h0(achievementsSemantics)
                        }
                        val achievementsBlock = achievementsSemantics as (Any?) -> Unit
                        composerImpl.q(false)
                        val achievementsModifier = p1.j.a(modifierCompanion, false, achievementsBlock)
                        val achievementsMeasurePolicy = p_2.e(topStart, false)
                        val achievementsHash = composerImpl.P
                        val achievementsLocals = composerImpl.n()
                        val achievementsMaterialized = J0.a_2.d(achievementsModifier, composerImpl)
                        composerImpl.b0()
                        if (composerImpl.O) {
                            composerImpl.m(nodeFactory)
                        } else {
                            composerImpl.k0()
                        }
                        x0.d_2.W(setMeasurePolicy, achievementsMeasurePolicy, composerImpl)
                        x0.d_2.W(setLocalMap, achievementsLocals, composerImpl)
                        if (composerImpl.O || composerImpl.M() != achievementsHash) {
                            t_2.u(achievementsHash, composerImpl, achievementsHash, setCompositeHash)
                        }
                        x0.d_2.W(setModifier, achievementsMaterialized, composerImpl)
                        SettingsComponents.settingsItem("trophy", "Achievements & frames", null, onSecondClick, composerImpl, 54, 4)
                        composerImpl.q(true)
                    }
                    // In this method each X(...) is matched by a later q(false) and each b0() by a
                    // q(true). Keep those pairs intact when rows are moved, added or removed.
                    composerImpl.q(false)
                    SettingsDivider.divider(0, composerImpl)
                    composerImpl.X(1511327246)
                    var gamesSemantics = composerImpl.M()
                    if (gamesSemantics === empty) {
                        gamesSemantics = SemanticsActions(16)
                        composerImpl.h0(gamesSemantics)
                    }
                    val gamesBlock = gamesSemantics as (Any?) -> Unit
                    composerImpl.q(false)
                    val gamesModifier = p1.j.a(modifierCompanion, false, gamesBlock)
                    val gamesMeasurePolicy = p_2.e(topStart, false)
                    val gamesHash = composerImpl.P
                    val gamesLocals = composerImpl.n()
                    val gamesMaterialized = J0.a_2.d(gamesModifier, composerImpl)
                    composerImpl.b0()
                    if (composerImpl.O) {
                        composerImpl.m(nodeFactory)
                    } else {
                        composerImpl.k0()
                    }
                    x0.d_2.W(setMeasurePolicy, gamesMeasurePolicy, composerImpl)
                    x0.d_2.W(setLocalMap, gamesLocals, composerImpl)
                    if (composerImpl.O || composerImpl.M() != gamesHash) {
                        t_2.u(gamesHash, composerImpl, gamesHash, setCompositeHash)
                    }
                    x0.d_2.W(setModifier, gamesMaterialized, composerImpl)
                    // No input is compared before this action is reused. Once stored, the same g_2
                    // instance serves every later pass. The launch and trading actions below
                    // follow the same rule.
                    composerImpl.X(-994758379)
                    var gamesAction = composerImpl.M()
                    if (gamesAction === empty) {
                        gamesAction = com.gartatra.sdk.android.core.g_2(20)
                        composerImpl.h0(gamesAction)
                    }
                    val onGames = gamesAction as () -> Unit
                    composerImpl.q(false)
                    SettingsComponents.settingsItem("game", "\ud83c\udfae Games", null, onGames, composerImpl, 3126, 4)
                    composerImpl.q(true)
                    SettingsDivider.divider(0, composerImpl)
                    composerImpl.X(1511332499)
                    var launchSemantics = composerImpl.M()
                    if (launchSemantics === empty) {
                        launchSemantics = SemanticsActions(17)
                        composerImpl.h0(launchSemantics)
                    }
                    val launchBlock = launchSemantics as (Any?) -> Unit
                    composerImpl.q(false)
                    val launchModifier = p1.j.a(modifierCompanion, false, launchBlock)
                    val launchMeasurePolicy = p_2.e(topStart, false)
                    val launchHash = composerImpl.P
                    val launchLocals = composerImpl.n()
                    val launchMaterialized = J0.a_2.d(launchModifier, composerImpl)
                    composerImpl.b0()
                    if (composerImpl.O) {
                        composerImpl.m(nodeFactory)
                    } else {
                        composerImpl.k0()
                    }
                    x0.d_2.W(setMeasurePolicy, launchMeasurePolicy, composerImpl)
                    x0.d_2.W(setLocalMap, launchLocals, composerImpl)
                    if (composerImpl.O || composerImpl.M() != launchHash) {
                        t_2.u(launchHash, composerImpl, launchHash, setCompositeHash)
                    }
                    x0.d_2.W(setModifier, launchMaterialized, composerImpl)
                    composerImpl.X(-994752806)
                    var launchAction = composerImpl.M()
                    if (launchAction === empty) {
                        launchAction = com.gartatra.sdk.android.core.g_2(21)
                        composerImpl.h0(launchAction)
                    }
                    val onAutoLaunch = launchAction as () -> Unit
                    composerImpl.q(false)
                    SettingsComponents.settingsItem("bolt", "\u26a1 Auto Launch", null, onAutoLaunch, composerImpl, 3126, 4)
                    composerImpl.q(true)
                    SettingsDivider.divider(0, composerImpl)
                    composerImpl.X(1511338224)
                    var tradingSemantics = composerImpl.M()
                    if (tradingSemantics === empty) {
                        tradingSemantics = SemanticsActions(18)
                        composerImpl.h0(tradingSemantics)
                    }
                    val tradingBlock = tradingSemantics as (Any?) -> Unit
                    composerImpl.q(false)
                    val tradingModifier = p1.j.a(modifierCompanion, false, tradingBlock)
                    val tradingMeasurePolicy = p_2.e(topStart, false)
                    val tradingHash = composerImpl.P
                    val tradingLocals = composerImpl.n()
                    val tradingMaterialized = J0.a_2.d(tradingModifier, composerImpl)
                    composerImpl.b0()
                    if (composerImpl.O) {
                        composerImpl.m(nodeFactory)
                    } else {
                        composerImpl.k0()
                    }
                    x0.d_2.W(setMeasurePolicy, tradingMeasurePolicy, composerImpl)
                    x0.d_2.W(setLocalMap, tradingLocals, composerImpl)
                    if (composerImpl.O || composerImpl.M() != tradingHash) {
                        t_2.u(tradingHash, composerImpl, tradingHash, setCompositeHash)
                    }
                    x0.d_2.W(setModifier, tradingMaterialized, composerImpl)
                    composerImpl.X(-994746952)
                    var tradingAction = composerImpl.M()
                    if (tradingAction === empty) {
                        tradingAction = com.gartatra.sdk.android.core.g_2(22)
                        composerImpl.h0(tradingAction)
                    }
                    val onTrading = tradingAction as () -> Unit
                    composerImpl.q(false)
                    SettingsComponents.settingsItem("plane", "\ud83d\udcf2 Telegram trading", null, onTrading, composerImpl, 3126, 4)
                    composerImpl.q(true)
                    SettingsDivider.divider(0, composerImpl)
                    composerImpl.X(1511344709)
                    val scopeChanged = (changed and 0xe) == 4
                    val invalid = composerImpl.i(context) or scopeChanged
                    var telegramAction = composerImpl.M()
                    // The action is rebuilt when i(context) reports true or the scope bit is set.
                    // This keeps the captured scope and context current, not the ones from the
                    // first pass.
                    if (invalid || telegramAction === empty) {
                        telegramAction = ContextClickAction(scope, context, 4)
                        composerImpl.h0(telegramAction)
                    }
                    val onTelegram = telegramAction as () -> Unit
                    composerImpl.q(false)
                    SettingsComponents.settingsItem("plane", "Brightwave on Telegram", null, onTelegram, composerImpl, 54, 4)
                }
                return Unit
            }
            1 -> {
                val composer = second as x0.m_2
                val changed = (third as Number).toInt()
                // The mask test matches only when bit 0x10 is set and bit 0x01 is clear, e.g. 16
                // and 0x11 is 16.
                if ((changed and 0x11) == 16 && (composer as q_2).D()) {
                    (composer as q_2).R()
                } else {
                    // Variant 1 casts state.value to Boolean. The else branch forwards the same
                    // state object here, so it must hold a Boolean when built through that branch.
                    val appLockEnabled = state.value as Boolean
                    val composerImpl = composer as q_2
                    composerImpl.X(1511357207)
                    val contextChanged = composerImpl.i(context)
                    var lockToggle = composerImpl.M()
                    val empty = x0.l_2.a
                    // The toggle is rebuilt only when i(context) reports true or nothing is stored
                    // yet. Otherwise the earlier ContextCallback is reused.
                    if (contextChanged || lockToggle === empty) {
                        lockToggle = ContextCallback(context, 1)
                        composerImpl.h0(lockToggle)
                    }
                    val onLockToggle = lockToggle as (Any?) -> Unit
                    composerImpl.q(false)
                    SettingsComponents.settingsSwitch(
                        "finger", "App lock", "Fingerprint, face or screen lock when opening", appLockEnabled, onLockToggle,
                        composerImpl, 438
                    )
                    SettingsDivider.divider(0, composerImpl)
                    val blockedState = F.i_2.o0(Blocks.set, composerImpl)
                    val modifierCompanion = J0.l_2.M
                    composerImpl.X(1511368496)
                    var blockedSemantics = composerImpl.M()
                    if (blockedSemantics === empty) {
                        blockedSemantics = SemanticsActions(19)
                        composerImpl.h0(blockedSemantics)
                    }
                    val blockedBlock = blockedSemantics as (Any?) -> Unit
                    composerImpl.q(false)
                    val blockedModifier = p1.j.a(modifierCompanion, false, blockedBlock)
                    val blockedMeasurePolicy = p_2.e(J0.b_2.M, false)
                    val blockedHash = composerImpl.P
                    val blockedLocals = composerImpl.n()
                    val blockedMaterialized = J0.a_2.d(blockedModifier, composerImpl)
                    val nodeFactory = i1.j.b
                    composerImpl.b0()
                    if (composerImpl.O) {
                        composerImpl.m(nodeFactory)
                    } else {
                        composerImpl.k0()
                    }
                    x0.d_2.W(i1.j.e, blockedMeasurePolicy, composerImpl)
                    x0.d_2.W(i1.j.d, blockedLocals, composerImpl)
                    val setCompositeHash = i1.j.f
                    if (composerImpl.O || composerImpl.M() != blockedHash) {
                        t_2.u(blockedHash, composerImpl, blockedHash, setCompositeHash)
                    }
                    x0.d_2.W(i1.j.c, blockedMaterialized, composerImpl)
                    // The badge is null for an empty set and the set size otherwise. For example,
                    // three blocked users show "3".
                    SettingsComponents.settingsItem(
                        "users", "Blocked users",
                        if ((blockedState.value as Set<*>).isEmpty()) null else (blockedState.value as Set<*>).size.toString(),
                        onSecondClick, composerImpl, 54, 0
                    )
                    composerImpl.q(true)
                    SettingsDivider.divider(0, composerImpl)
                    // Unlike the other items, this one is not wrapped in its own b0()/q(true)
                    // node.
                    SettingsComponents.settingsItem("shield", "Security & Support", null, onFirstClick, composerImpl, 54, 4)
                }
                return Unit
            }
            else -> {
                val composer = second as x0.m_2
                val changed = (third as Number).toInt()
                if ((changed and 0x11) == 16 && (composer as q_2).D()) {
                    (composer as q_2).R()
                } else {
                    // This branch reuses context, onFirstClick, state and onSecondClick unchanged
                    // and fixes the inner variant at 1.
                    val sectionState = state
                    val onBlocked = onSecondClick
                    SettingsComponents.settingsSection(
                        "Security",
                        F0.g_2.b(978987778, MenuContent(context, onFirstClick, sectionState, onBlocked, 1), composer),
                        composer,
                        54
                    )
                }
                return Unit
            }
        }
    }
}
