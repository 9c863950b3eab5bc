/*
 * Emits rows of a settings screen as a Compose lambda that takes a scope, a composer and change
 * flags. Variant 0 builds the invite, optional achievements, games, auto launch, Telegram trading
 * and Telegram channel rows. Variant 1 builds the app lock switch, the blocked users count and the
 * security item, and any other variant wraps a variant 1 instance in a "Security" section. Click
 * and semantics lambdas are cached in the composer's remembered slots inside replace groups, so
 * group keys and call order must stay the same on every pass. The state field is read during
 * composition, so its changes recompose and reshape the rows.
 */
package app.menu

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import app.autolaunch.GameApi
import app.board.UiActionHandler
import app.onboarding.SupportLinkActions
import app.settings.SettingsComponents
import app.ui.Components
import app.state.AccountState
import app.ui.compose.runComposable
import `fun`.beldara.app.data.Blocks

// Composable settings groups; variant selects which group is emitted.
class MenuContent(
    @JvmField val context: Context,
    @JvmField val onFirstClick: () -> Unit,
    @JvmField val state: State<*>,
    @JvmField val onSecondClick: () -> Unit,
    @JvmField val variant: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Arguments arrive untyped. The first is a ColumnScope in variant 0 and unused otherwise, the
     * second is the Composer, and the third is the Int change flags. Any other type throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (variant) {
            0 -> {
                val scope = first as ColumnScope
                val composer = second as Composer
                var changed = (third as Number).toInt()
                // When neither bit 2 nor bit 4 is set, bit 4 is added if the scope changed and
                // bit 2 if it did not. For example, 0 becomes 4 or 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                // The mask 0x13 keeps the values 1, 2 and 16. The body is skipped only when 2 and
                // 16 are set, 1 is clear and the composer allows skipping. For example, 18 can
                // skip, but 20 (scope changed) masks to 16 and always recomposes.
                if ((changed and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifierCompanion = Modifier
                    // Each remembered value below is built only when rememberedValue() returns
                    // the Empty marker. The new value is stored, so later passes get it back
                    // instead of a fresh instance.
                    val empty = Composer.Empty
                    // The composer matches remembered slots by position inside these keyed groups.
                    // Changing a key, or reordering or dropping a group, can pair a slot with the
                    // wrong cached value.
                    composer.startReplaceGroup(1511316527)
                    var inviteSemantics = composer.rememberedValue()
                    if (inviteSemantics === empty) {
                        // Each row's semantics block is a UiActionHandler with its own number, 14
                        // to 19 across this class.
                        inviteSemantics = UiActionHandler(14)
                        composer.updateRememberedValue(inviteSemantics)
                    }
                    val inviteBlock = inviteSemantics as SemanticsPropertyReceiver.() -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) {
                        // The Box carries a semantics node with mergeDescendants false, and its
                        // properties come from the cached block. The item inside keeps its own
                        // semantics.
                        Box(modifierCompanion.semantics(false, inviteBlock)) { SettingsComponents.settingsItem("gift", "Invite rewards", null, onFirstClick) }
                    }
                    // This group is entered whether or not the achievements row shows, so the
                    // slots after it keep their position when the flag flips.
                    composer.startReplaceGroup(1511320212)
                    // Reading state.value here subscribes this composition to it, so toggling
                    // achievementsVisible recomposes this lambda. A value that is not an
                    // AccountState throws.
                    if ((state.value as AccountState).achievementsVisible) {
                        runComposable(composer, 0) { Components.divider() }
                        composer.startReplaceGroup(1511322069)
                        var achievementsSemantics = composer.rememberedValue()
                        if (achievementsSemantics === empty) {
                            achievementsSemantics = UiActionHandler(15)
                            composer.updateRememberedValue(achievementsSemantics)
                        }
                        val achievementsBlock = achievementsSemantics as SemanticsPropertyReceiver.() -> Unit
                        composer.endReplaceGroup()
                        runComposable(composer, 0) {
                            Box(modifierCompanion.semantics(false, achievementsBlock)) {
                                SettingsComponents.settingsItem("trophy", "Achievements & frames", null, onSecondClick)
                            }
                        }
                    }
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { Components.divider() }
                    composer.startReplaceGroup(1511327246)
                    var gamesSemantics = composer.rememberedValue()
                    if (gamesSemantics === empty) {
                        gamesSemantics = UiActionHandler(16)
                        composer.updateRememberedValue(gamesSemantics)
                    }
                    val gamesBlock = gamesSemantics as SemanticsPropertyReceiver.() -> Unit
                    composer.endReplaceGroup()
                    // No input is compared before this action is reused. Once stored, the same
                    // instance serves every later pass. The launch and trading actions below
                    // follow the same rule. They open their routes through GameApi.pendingCoin,
                    // which the app shell navigates to.
                    composer.startReplaceGroup(-994758379)
                    var gamesAction = composer.rememberedValue()
                    if (gamesAction === empty) {
                        gamesAction = { GameApi.emitWallet("games") }
                        composer.updateRememberedValue(gamesAction)
                    }
                    val onGames = gamesAction as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) {
                        Box(modifierCompanion.semantics(false, gamesBlock)) { SettingsComponents.settingsItem("game", "\ud83c\udfae Games", null, onGames) }
                    }
                    runComposable(composer, 0) { Components.divider() }
                    composer.startReplaceGroup(1511332499)
                    var launchSemantics = composer.rememberedValue()
                    if (launchSemantics === empty) {
                        launchSemantics = UiActionHandler(17)
                        composer.updateRememberedValue(launchSemantics)
                    }
                    val launchBlock = launchSemantics as SemanticsPropertyReceiver.() -> Unit
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-994752806)
                    var launchAction = composer.rememberedValue()
                    if (launchAction === empty) {
                        launchAction = { GameApi.emitWallet("autolaunch") }
                        composer.updateRememberedValue(launchAction)
                    }
                    val onAutoLaunch = launchAction as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) {
                        Box(modifierCompanion.semantics(false, launchBlock)) { SettingsComponents.settingsItem("bolt", "\u26a1 Auto Launch", null, onAutoLaunch) }
                    }
                    runComposable(composer, 0) { Components.divider() }
                    composer.startReplaceGroup(1511338224)
                    var tradingSemantics = composer.rememberedValue()
                    if (tradingSemantics === empty) {
                        tradingSemantics = UiActionHandler(18)
                        composer.updateRememberedValue(tradingSemantics)
                    }
                    val tradingBlock = tradingSemantics as SemanticsPropertyReceiver.() -> Unit
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-994746952)
                    var tradingAction = composer.rememberedValue()
                    if (tradingAction === empty) {
                        tradingAction = { GameApi.emitWallet("telegram") }
                        composer.updateRememberedValue(tradingAction)
                    }
                    val onTrading = tradingAction as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) {
                        Box(modifierCompanion.semantics(false, tradingBlock)) {
                            SettingsComponents.settingsItem("plane", "\ud83d\udcf2 Telegram trading", null, onTrading)
                        }
                    }
                    runComposable(composer, 0) { Components.divider() }
                    composer.startReplaceGroup(1511344709)
                    // The mask 0xe keeps the values 2, 4 and 8, and the test holds only when 4
                    // alone is set. For example, changed 4 gives true, while 2 or 6 gives false.
                    val scopeChanged = (changed and 0xe) == 4
                    // The non-short-circuit or always calls composer.changed(context), so the
                    // context is checked and recorded on every pass, even when scopeChanged is
                    // already true.
                    val invalid = composer.changed(context) or scopeChanged
                    var telegramAction = composer.rememberedValue()
                    // The action is rebuilt when the context changed or the scope bit is set.
                    // This keeps the captured context current, not the one from the first pass.
                    if (invalid || telegramAction === empty) {
                        telegramAction = SupportLinkActions(context, 4)
                        composer.updateRememberedValue(telegramAction)
                    }
                    val onTelegram = telegramAction as () -> Unit
                    composer.endReplaceGroup()
                    // This last row has no Box or semantics wrapper and no divider after it.
                    runComposable(composer, 0) { SettingsComponents.settingsItem("plane", "Brightwave on Telegram", null, onTelegram) }
                }
                return Unit
            }
            // Variant 1 does not use its first argument. It is invoked from variant 2's section
            // content with flags 0.
            1 -> {
                val composer = second as Composer
                val changed = (third as Number).toInt()
                // The mask 0x11 keeps the values 1 and 16, and skipping needs 16 set and 1 clear.
                // With the flags 0 that the section passes, 0 and 0x11 is 0, so this branch always
                // runs the body.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Here state must hold a Boolean, while variant 0 needs an AccountState. The
                    // same field therefore carries a different type depending on variant.
                    val appLockEnabled = state.value as Boolean
                    composer.startReplaceGroup(1511357207)
                    val contextChanged = composer.changed(context)
                    var lockToggle = composer.rememberedValue()
                    val empty = Composer.Empty
                    // The toggle is rebuilt only when the context changed or nothing is stored
                    // yet. Otherwise the earlier handler is reused.
                    if (contextChanged || lockToggle === empty) {
                        lockToggle = SettingsActionHandler(context, 1)
                        composer.updateRememberedValue(lockToggle)
                    }
                    val onLockToggle = lockToggle as (Boolean) -> Unit
                    composer.endReplaceGroup()
                    // The switch and its divider share one runComposable call, and the blocked
                    // users group follows it.
                    runComposable(composer, 0) {
                        SettingsComponents.settingsSwitch(
                            "finger", "App lock", "Fingerprint, face or screen lock when opening", appLockEnabled, onLockToggle,
                        )
                        Components.divider()
                    }
                    val modifierCompanion = Modifier
                    composer.startReplaceGroup(1511368496)
                    var blockedSemantics = composer.rememberedValue()
                    if (blockedSemantics === empty) {
                        blockedSemantics = UiActionHandler(19)
                        composer.updateRememberedValue(blockedSemantics)
                    }
                    val blockedBlock = blockedSemantics as SemanticsPropertyReceiver.() -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) {
                        // collectAsState subscribes to Blocks.set for as long as this call stays
                        // in composition. Each new set recomposes the blocked users row.
                        val blockedState = Blocks.set.collectAsState()
                        Box(modifierCompanion.semantics(false, blockedBlock)) {
                            SettingsComponents.settingsItem(
                                "users", "Blocked users",
                                if ((blockedState.value as Set<*>).isEmpty()) null else (blockedState.value as Set<*>).size.toString(),
                                onSecondClick,
                            )
                        }
                        Components.divider()
                        // Unlike the other items, this one is not wrapped in its own node.
                        SettingsComponents.settingsItem("shield", "Security & Support", null, onFirstClick)
                    }
                }
                return Unit
            }
            else -> {
                val composer = second as Composer
                val changed = (third as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Only onFirstClick, onSecondClick and state are forwarded. The two entries in
                    // variant 1 use them for Security & Support and Blocked users.
                    val sectionState = state
                    val onBlocked = onSecondClick
                    // A new variant 1 instance is built on every pass that is not skipped. It
                    // shares this instance's context, callbacks and state.
                    val section = MenuContent(context, onFirstClick, sectionState, onBlocked, 1)
                    runComposable(composer, 0) {
                        // The content lambda passes its own receiver as first, the current
                        // composer and flags 0. Variant 1 ignores first and never skips with these
                        // flags.
                        SettingsComponents.settingsSection("Security") { section(this, currentComposer, 0) }
                    }
                }
                return Unit
            }
        }
    }
}
