/*
 * Renders eight settings list items from one class, with mode choosing the body: an empty
 * blocked-users state, a hidden-chats note, a profile title, a theme picker, an appearance header,
 * a notifications header, a spacer and a footer. The companion keeps one shared instance per mode,
 * so callers reuse them rather than building new ones. Every invoke gets a scope, the Composer and
 * an Int of change flags, and every branch can skip its body. The theme picker emits its layout
 * nodes directly on the Composer, opening and closing each in strict nesting order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package app.menu

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import app.ui.compose.composeValue
import app.ui.compose.runComposable
import app.notify.NotificationChannels
import app.theme.NeonTheme
import app.theme.ThemeStorage
import app.ui.EmptyState
import app.ui.common.radio
import app.ui.textStyle
import app.board.UiActionHandler
import app.ui.titleStyle
import app.ui.util.footer
import app.ui.util.rememberFlowState
import app.ui.SectionHeader
import app.ui.widgets.ThemeIcon

/**
 * Modes 0 to 6 select a fixed branch; every other value falls through to the footer branch.
 */
class SettingsItemContent(val mode: Int) : (Any?, Any?, Any?) -> Any? {

    companion object {
        val blockedUsersItem = SettingsItemContent(0)
        val hiddenChatsItem = SettingsItemContent(1)
        val profileItem = SettingsItemContent(2)
        val themeItem = SettingsItemContent(3)
        val notificationsItem = SettingsItemContent(4)
        val notificationsPanel = SettingsItemContent(5)
        val spacerItem = SettingsItemContent(6)
        val footerItem = SettingsItemContent(7)

        /**
         * Casts the state's value straight to Boolean; null or any other type makes the cast
         * throw.
         */
        fun readBoolean(state: State<*>): Boolean = state.value as Boolean
    }

    /**
     * p1 is the item scope, p2 the Composer and p3 a Number carrying the change flags; every
     * branch returns Unit.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (mode) {
            0 -> {
                val item = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                // When the flags masked by 0x11 equal 16 and the composer is skipping, the group
                // is skipped and the earlier output stays; any other combination redraws the body.
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = Modifier
                    // The semantics block is built only while the slot still holds Composer.Empty,
                    // so first composition creates it and later recompositions read back the same
                    // instance.
                    composer.startReplaceableGroup(1085650291)
                    var properties = composer.rememberedValue()
                    if (properties == Composer.Empty) {
                        properties = UiActionHandler(9)
                        composer.updateRememberedValue(properties)
                    }
                    val semanticsBlock = properties as SemanticsPropertyReceiver.() -> Unit
                    composer.endReplaceableGroup()
                    // The block is applied with mergeDescendants set to false, so the empty
                    // state's children keep their own semantics nodes.
                    runComposable(composer, 0) { EmptyState("users",
                        "No blocked users",
                        "If you block someone from a coin's chat, they'll show up here. You can unblock them at any time.",
                        modifier.semantics(false, semanticsBlock),
                        null,
                        null) }
                }
                return kotlin.Unit
            }
            1 -> {
                val item = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Text("Their chat messages and comments are hidden on this phone. They aren't told.",
                        Modifier.padding(start = 4.dp, bottom = 2.dp),
                        style = textStyle(13.sp, color = NeonTheme.colors().mutedText)) }
                }
                return kotlin.Unit
            }
            2 -> {
                val item = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Profile section title at 28.sp with 8.dp of padding above it.
                    runComposable(composer, 0) { Text("Profile", Modifier.padding(top = 8.dp), style = titleStyle(28.sp)) }
                }
                return kotlin.Unit
            }
            3 -> {
                // Unlike the other branches, the scope is taken as Any and never cast to
                // LazyItemScope.
                val scope = p1 as Any
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Outer column: a header row (icon + title texts), then one row of theme options
                    val modifier = Modifier
                    // The outer column gets 16.dp left and right and 14.dp top and bottom; the
                    // header row and texts column below use the bare modifier.
                    val columnModifier = modifier.padding(horizontal = 16.dp, vertical = 14.dp)
                    val top = Arrangement.Top
                    val start = Alignment.Start
                    val columnPolicy = composeValue(composer) { columnMeasurePolicy(top, start) }
                    val columnHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materialize(columnModifier)
                    val factory = ComposeUiNode.Constructor
                    // This emission pattern repeats for every layout below: start a reusable node,
                    // create it when inserting or reuse the existing one otherwise, then set
                    // measure policy, composition locals, key hash and materialized modifier. Each
                    // start needs a matching endNode.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setPolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setPolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                    val setHash = ComposeUiNode.SetCompositeKeyHash
                    // The compound key hash is stored and applied only on insertion or when it
                    // differs from the remembered one, so an unchanged hash causes no node update.
                    if (composer.inserting || composer.rememberedValue() != columnHash) {
                        composer.updateRememberedValue(columnHash)
                        composer.apply(columnHash, setHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(columnMaterialized, setModifier)
                    // The selected theme key is collected from ThemeStorage.themeState here,
                    // before any child node, and read later by the option loop.
                    val themeMode = composeValue(composer) { ThemeStorage.themeState.collectAsState() }

                    val centerVertically = Alignment.CenterVertically
                    // The header row centers the icon, spacer and texts column vertically.
                    val headerPolicy = composeValue(composer) { rowMeasurePolicy(Arrangement.Start, centerVertically) }
                    val headerHash = composer.compoundKeyHash
                    val headerLocals = composer.currentCompositionLocalMap
                    val headerMaterialized = composer.materialize(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(headerPolicy, setPolicy)
                    Updater<ComposeUiNode>(composer).set(headerLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != headerHash) {
                        composer.updateRememberedValue(headerHash)
                        composer.apply(headerHash, setHash)
                    }
                    Updater<ComposeUiNode>(composer).set(headerMaterialized, setModifier)
                    // The icon name follows the current palette: a dark palette shows the moon
                    // icon, a light one the sun.
                    ThemeIcon(if (NeonTheme.colors().isDark) "moon" else "sun", NeonTheme.colors().iconTint, composer, 0)
                    // The same 12.dp serves as the spacer between icon and texts and as the top
                    // padding of the options row.
                    val gap = 12.dp
                    runComposable(composer, 0) { Spacer(modifier.width(gap)) }

                    val textsPolicy = composeValue(composer) { columnMeasurePolicy(top, start) }
                    val textsHash = composer.compoundKeyHash
                    val textsLocals = composer.currentCompositionLocalMap
                    val textsMaterialized = composer.materialize(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(textsPolicy, setPolicy)
                    Updater<ComposeUiNode>(composer).set(textsLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != textsHash) {
                        composer.updateRememberedValue(textsHash)
                        composer.apply(textsHash, setHash)
                    }
                    Updater<ComposeUiNode>(composer).set(textsMaterialized, setModifier)
                    runComposable(composer, 0) { Text("Theme", style = textStyle(15.sp, FontWeight.SemiBold)) }
                    runComposable(composer, 0) { Text("System follows your phone's dark mode",
                        style = textStyle(12.5.sp, color = NeonTheme.colors().mutedText)) }
                    // The first endNode closes the texts column and the second closes the header
                    // row; the outer column stays open for the options row.
                    composer.endNode()
                    composer.endNode()

                    val optionsModifier = modifier.padding(top = gap)
                    // Options share the row with an 8.dp gap between them, aligned to the top.
                    val optionsPolicy = composeValue(composer) { rowMeasurePolicy(Arrangement.spacedBy(8.dp), Alignment.Top) }
                    val optionsHash = composer.compoundKeyHash
                    val optionsLocals = composer.currentCompositionLocalMap
                    val optionsMaterialized = composer.materialize(optionsModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(optionsPolicy, setPolicy)
                    Updater<ComposeUiNode>(composer).set(optionsLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != optionsHash) {
                        composer.updateRememberedValue(optionsHash)
                        composer.apply(optionsHash, setHash)
                    }
                    Updater<ComposeUiNode>(composer).set(optionsMaterialized, setModifier)
                    // Each pair is a stored theme key and the label shown on its radio button.
                    val options = listOf(Pair("system", "System"), Pair("dark", "Dark"), Pair("light", "Light"))
                    composer.startReplaceableGroup(1482794434)
                    for (option in options) {
                        val key = option.first
                        val label = option.second
                        // Exactly one option matches when the stored key is system, dark or light;
                        // null or any other string leaves all three unselected.
                        val selected = themeMode.value as String? == key
                        // Weight 1.0f on every option splits the row evenly, so the three options
                        // each take a third of what is left after the two 8.dp gaps.
                        val rowModifier = with(RowScopeInstance) { Modifier.weight(1.0f) }
                        composer.startReplaceableGroup(-154065347)
                        // The click lambda is rebuilt when key changes or on first composition,
                        // otherwise the remembered one is reused; a click saves that option's key
                        // through ThemeStorage.saveTheme.
                        val changed = composer.changed(key)
                        var action = composer.rememberedValue()
                        if (changed || action == Composer.Empty) {
                            action = { ThemeStorage.saveTheme(key) }
                            composer.updateRememberedValue(action)
                        }
                        val onClick = action as () -> Any?
                        composer.endReplaceableGroup()
                        radio(label, selected, rowModifier, onClick, composer, 0, 0)
                    }
                    // Closes the option loop group, then the options row and finally the outer
                    // column, balancing the four nodes opened above.
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endNode()
                }
                return kotlin.Unit
            }
            4 -> {
                val item = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This mode draws the Appearance section header with
                    // SettingsItems.appearanceBody as its content.
                    runComposable(composer, 0) { SectionHeader("Appearance", SettingsItems.appearanceBody) }
                }
                return kotlin.Unit
            }
            5 -> {
                val item = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The status flow and price state are read as Compose states, and the context
                    // comes from LocalContext at this point in the tree.
                    val stateA = rememberFlowState(NotificationChannels.statusFlow, composer)
                    val localContext = LocalContext
                    val context = composer.consume(localContext) as Context
                    val stateB = rememberFlowState(NotificationChannels.priceState, composer)
                    // SoundSettingsGroup takes the price state before the status state, in that
                    // order.
                    runComposable(composer, 0) { SectionHeader("Notifications") { SoundSettingsGroup(context, stateB, stateA) } }
                }
                return kotlin.Unit
            }
            6 -> {
                val item = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A fixed 18.dp gap between sections.
                    runComposable(composer, 0) { Spacer(Modifier.height(18.dp)) }
                }
                return kotlin.Unit
            }
            else -> {
                val item = p1 as LazyItemScope
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if ((intValue and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The footer is drawn with a null first argument, for mode 7 and any mode not
                    // matched above.
                    footer(null, composer, 0)
                }
                return kotlin.Unit
            }
        }
    }
}
