/*
 * Fills the settings lazy list in a fixed order, mixing shared SettingsItems entries with items
 * built from the screen's states and callbacks. Each built item is wrapped by
 * composableLambdaInstance under its own fixed key. Eleven items are always added. The blocked
 * list, the name header and the risk badge are added only when their states allow, so one call
 * adds between 11 and 14 items. Conditions are checked from the states' current values each time
 * this builder runs.
 */
package app.menu

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.trade2.FollowViewModel
import app.ui.compose.ScreenContentLambda
import app.ui.lists.BlockedListContent
import app.ui.ReportSheetContent
import app.ui.RiskBadgeContent
import app.ui.panels.ThemeSectionContent
import app.ui.TokenPanelContent
import app.ui.profile.ProfileItemContent

/**
 * Item bodies are cast to this shape before being handed to LazyListScope.item.
 */
private typealias ItemContent = @Composable LazyItemScope.() -> Unit

class SettingsScreenContent(
    val viewModel: FollowViewModel,
    val profileState: MutableState<Any?>,
    val onProfileClick: () -> Any?,
    val hiddenChatsState: MutableState<Any?>,
    val appContext: Context,
    val accountState: MutableState<Any?>,
    val onAccountClick: () -> Any?,
    val appearanceState: MutableState<Any?>,
    val themeModeState: MutableState<Any?>,
    val onNotifyClick: () -> Any?,
    val onMenuClick: () -> Any?,
    val menuState: MutableState<Any?>,
    val onMenuAction: () -> Any?,
    val blockedListState: MutableState<Any?>,
    val onRestore: (Any?) -> Any?,
    val onReport: (Any?) -> Any?,
    val nameState: MutableState<Any?>,
    val countState: MutableState<Any?>,
    val lockState: MutableState<Any?>,
) : (Any?) -> Any? {

    /**
     * p1 must be the LazyListScope; the order of the item calls here is the on-screen order.
     */
    override operator fun invoke(p1: Any?): Any {
        val scope = p1 as LazyListScope
        scope.item(content = SettingsItems.firstItem as ItemContent)
        val l = viewModel
        val accountS = accountState
        val onAccount = onAccountClick
        val profileS = profileState
        val onClick = onProfileClick
        val hidden = hiddenChatsState
        val ctx = appContext
        val item = ProfileItemContent(l, profileS, onClick, hidden, ctx, accountS, onAccount)
        scope.item(content = composableLambdaInstance(1297567640, true, item) as ItemContent)
        scope.item(content = SettingsItems.thirdItem as ItemContent)
        scope.item(content = SettingsItems.fourthItem as ItemContent)
        scope.item(content = SettingsItems.fifthItem as ItemContent)
        val appearance = ThemeSectionContent(appearanceState, themeModeState, 2)
        scope.item(content = composableLambdaInstance(-934368612, true, appearance) as ItemContent)
        scope.item(content = SettingsItems.seventhItem as ItemContent)
        val onNotify = onNotifyClick
        // The profile click callback is handed to this notification block too, alongside the
        // context.
        val notifyBlock = ScreenContentLambda(ctx, onNotify, onClick, 16)
        scope.item(content = composableLambdaInstance(-2050336738, true, notifyBlock) as ItemContent)
        val menuS = menuState
        val onAction = onMenuAction
        val onMenu = onMenuClick
        val menu = MenuContent(ctx, onMenu, menuS, onAction, 2)
        scope.item(content = composableLambdaInstance(1686646495, true, menu) as ItemContent)
        val listS = blockedListState
        // blockedListState must hold a List; an empty list drops the section entirely.
        if (!(listS.value as List<*>).isEmpty()) {
            val restore = onRestore
            val blockedList = BlockedListContent(listS, restore, 2)
            scope.item(content = composableLambdaInstance(-1254216516, true, blockedList) as ItemContent)
        }
        val report = onReport
        val outroItem = ReportSheetContent(3, report)
        scope.item(content = composableLambdaInstance(1128662432, true, outroItem) as ItemContent)
        val nameS = nameState
        val nameValue = nameS.value as String?
        val countS = countState
        // Shown when a name is set or the count reaches 7; for example, a null name with count 6
        // skips it, while count 7 shows it even without a name.
        if (nameValue != null || (countS.value as Number).toInt() >= 7) {
            val header = ScreenContentLambda(l, nameS, hidden, 17)
            scope.item(content = composableLambdaInstance(996520051, true, header) as ItemContent)
        }
        // Shown when the lock flag is true or the profile state holds a non-null String.
        if (lockState.value as Boolean || profileS.value as String? != null) {
            val riskBadge = RiskBadgeContent(8, l)
            scope.item(content = composableLambdaInstance(438535988, true, riskBadge) as ItemContent)
        }
        // Always added last, after any conditional items.
        val footer = TokenPanelContent(countS, 3)
        scope.item(content = composableLambdaInstance(-675962278, true, footer) as ItemContent)
        return kotlin.Unit
    }
}
