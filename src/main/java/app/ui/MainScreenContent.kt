@file:JvmName("ComposeHelpers")
@file:JvmMultifileClass

package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.menu.SettingsItemContent
import app.menu.MenuContent
import app.settings.SettingsComponents
import app.state.AccountState
import `fun`.beldara.app.data.Prefs
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.flows.AuthStore
import app.board.ProfileViewModel
import app.ui.trade.ProfileHeader
import app.icons.UserListSection
import app.trade2.FollowViewModel
import `fun`.beldara.app.data.AdminPreview
import sections.Sections
import app.legal.LegalDocument
import app.theme.NeonTheme

/**
 * The "profile" route: the signed-in account (tap opens its public profile) and the links to the
 * account's pages, support and the legal documents.
 */
@Composable
fun MainScreenContent(
    onOpenCoin: (String) -> Unit,
    onSupport: () -> Unit,
    onOpenDocument: (LegalDocument) -> Unit,
    onWallet: () -> Unit,
    modifier: Modifier?,
    onOpenUser: (String) -> Unit,
    onBlocked: () -> Unit,
    onInvite: () -> Unit,
    onAchievements: () -> Unit,
    onFees: () -> Unit,
) {
    val address = AuthStore.account.collectAsState()
    val context = LocalContext.current
    val lock = Prefs.lock.collectAsState()
    val accountState = remember { derivedStateOf { AccountState(address.value != null) } }
    // The settings menu: the account rows (fees, invite, achievements, games, bot, Telegram) and the
    // security section (app lock, blocked users, support).
    val accountRows = remember(context) { MenuContent(context, onInvite, accountState, onAchievements, 0) }
    val security = remember(context) { MenuContent(context, onSupport, lock, onBlocked, 2) }
    // The signed-in wallet's profile: the header and the followers or following list its counts open.
    val wallet = address.value
    val vm = hiltViewModel<ProfileViewModel>(key = "profile:$wallet")
    val user = vm.state.collectAsState()
    // The admin panel (ScreenContentLambda kind 17): shown while unlocked or from the version label's
    // seventh tap (TokenPanelContent case 3 counts them).
    val account = hiltViewModel<FollowViewModel>()
    val followState = account.state.collectAsState()
    val adminCookie = AdminPreview.cookie.collectAsState()
    val versionTaps = remember { mutableStateOf<Any?>(0) }
    val links = listOf(
        "Wallet" to onWallet,
    ) + LegalDocument.entries.map { doc -> doc.title to { onOpenDocument(doc) } }
    LazyColumn(modifier ?: Modifier.fillMaxSize(), contentPadding = PaddingValues(start = 18.dp, end = 18.dp, bottom = bottomInset())) {
        item {
            // The signed-in wallet's header; a tap on the avatar opens its public profile.
            val addressState = remember { mutableStateOf<String?>(null) }
            val userState = remember(vm) { mutableStateOf(user.value) }
            addressState.value = wallet
            userState.value = user.value
            ProfileHeader(vm, addressState, { if (wallet != null) onOpenUser(wallet) }, userState, LocalContext.current, userState, onWallet)
        }
        user.value.list?.let { (kind, wallets) ->
            item { UserListSection(kind.replaceFirstChar { it.uppercase() }, wallets, user.value.listLoading, onOpenUser) }
        }
        item {
            SectionCard {
                // The Creator fees row (claim fees, link X, payout wallet) heads the account rows.
                SettingsComponents.settingsItem("gift", "Creator fees", null, onFees)
                Components.divider()
                accountRows(this, currentComposer, 0)
            }
        }
        item { security(this, currentComposer, 0) }
        // The theme row and the sounds switches (SettingsItemContent modes 4 and 5).
        item(content = SettingsItemContent.notificationsItem as @Composable LazyItemScope.() -> Unit)
        item(content = SettingsItemContent.notificationsPanel as @Composable LazyItemScope.() -> Unit)
        links.forEach { (label, open) ->
            item {
                Box(Modifier.fillMaxWidth().tappable(open).padding(vertical = 15.dp)) {
                    Text(label, style = sansStyle(15.sp, FontWeight.SemiBold, NeonTheme.colors.ink))
                }
            }
        }
        if (adminCookie.value != null || (versionTaps.value as Number).toInt() >= 7) {
            item { Sections.AdminPanel(adminCookie.value != null, followState.value.adminMsg, account::unlockAdmin, account::lockAdmin) }
        }
        item { remember { TokenPanelContent(versionTaps, 3) }(null) }
    }
}
