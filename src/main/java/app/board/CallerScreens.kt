/*
 * Holds the Compose screens for a caller's profile, the creator-fee claims and the edit sheet for
 * the signed-in account. Each screen collects its view model's state and also the shared XAccount
 * flows, so one account change updates every screen showing it. When the profile shown belongs to
 * the signed-in account, the profile screen can open the edit sheet inline. The fees screen passes
 * its state to the fee panel and its cards, and refreshes the account after an account-wide result
 * whose first value is true. The edit sheet keeps local drafts until XAccount.updateProfile is
 * called.
 */
@file:JvmName("CallerScreens")

package app.board

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.flows.AuthStore
import app.ui.Components
import app.ui.bottomInset
import app.wallet.showModalSheet
import `fun`.beldara.app.data.XAccount
import kotlinx.coroutines.launch

/** Profile of one caller: a header with their handle, then their coins. */
@Composable
fun CallerProfileScreen(
    onBack: () -> Unit,
    open: (String) -> Unit,
    viewModel: CallerViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val me by XAccount.me.collectAsState()
    val context = LocalContext.current
    Column(Modifier.fillMaxSize()) {
        // A blank handle falls back to a generic title.
        val shown = state.handle.takeUnless(String::isBlank)
        // For example, a handle of "ana" gives the title "@ana", and a blank handle gives
        // "Caller".
        ScreenHeader(shown?.let { "@$it" } ?: "Caller", onBack, "Caller profile")
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(18.dp, 6.dp, 18.dp, bottomInset()),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The signed-in account's own caller profile shows its name and bio, and edits them.
            me?.takeIf { it.handle == state.handle }?.let { account ->
                item {
                    // This flag lives inside the item, so it is reset if the item leaves the
                    // composition. Both the sheet's close and done callbacks clear it, which
                    // removes the sheet.
                    var editing by remember { mutableStateOf(false) }
                    if (editing) AccountEditScreen({ editing = false }, { editing = false })
                    // listOfNotNull drops only null values, so a name of "" still shows as an
                    // empty Text.
                    listOfNotNull(account.name, account.bio).forEach { Text(it, style = Components.bodyStyle(14.sp)) }
                    Components.secondaryButton("Edit profile", Modifier.fillMaxWidth()) { editing = true }
                }
            }
            // A null list of calls shows no rows, so only the header and any own-profile item
            // appear.
            items(state.calls.orEmpty()) { call ->
                // Tapping the coin opens it by its mint.
                CoinRow(
                    item = call,
                    onClick = { coin -> open(coin.mint) },
                )
            }
        }
    }
}

/**
 * The opt-in is needed because PullToRefreshBox is an experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreatorFeesScreen(
    onBack: () -> Unit,
    open: (String) -> Unit,
    signIn: () -> Unit,
    viewModel: WalletViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val me by XAccount.me.collectAsState()
    val session by AuthStore.session.collectAsState()
    val result by XAccount.result.collectAsState()
    val context = LocalContext.current
    // The effect runs again each time result becomes a value that is not equal to the last one, so
    // the same pair arriving twice refreshes only once.
    LaunchedEffect(result) {
        if (result?.first == true) XAccount.refresh()
    }
    // This runs once on first composition and again whenever state.fees changes by equality.
    LaunchedEffect(state.fees) { viewModel.refresh() }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            ScreenHeader("Creator fees", onBack, "Claim what your coins earned")
            PullToRefreshBox(
                isRefreshing = state.refreshing,
                onRefresh = { viewModel.refresh() },
                modifier = Modifier.fillMaxSize(),
            ) {
                FeesPanel(
                    signedIn = me != null,
                    fees = state.fees,
                    onSignIn = signIn,
                    onClaim = { chain, id -> viewModel.claim(chain, id, context) },
                    onOpen = open,
                ) {
                    // The cards read the account, the fees state and the signed-in wallet as states.
                    val feesState = remember { mutableStateOf(state) }.apply { value = state }
                    val meState = remember { mutableStateOf(me) }.apply { value = me }
                    val walletState = remember { mutableStateOf(session) }.apply { value = session }
                    XAccountCard(context, meState, feesState, viewModel, walletState)
                    // The payout wallet card needs an account, so signed-out users see only the
                    // account card.
                    if (me != null) PayoutWalletCard(viewModel, feesState, meState, walletState)
                }
            }
        }
        // The screen's own outcome wins over the account-wide one.
        val banner = state.msg ?: result
        // Because the banner comes after the Column inside the Box, it draws on top of the list,
        // pinned to the top center.
        if (banner != null) {
            Components.ResultBanner(
                banner.first,
                banner.second,
                Modifier.align(Alignment.TopCenter).padding(top = 8.dp),
            )
        }
    }
}

/** Edits the signed-in account's profile in a sheet. */
@Composable
fun AccountEditScreen(
    close: () -> Unit,
    done: () -> Unit,
) {
    // These drafts are taken from the account only on first composition, so later account updates
    // do not overwrite what the user has typed.
    var name by remember { mutableStateOf(XAccount.me.value?.name.orEmpty()) }
    var bio by remember { mutableStateOf(XAccount.me.value?.bio.orEmpty()) }
    var busy by remember { mutableStateOf(false) }
    // A null value means no new avatar was picked.
    var avatar by remember { mutableStateOf<android.net.Uri?>(null) }
    val scope = rememberCoroutineScope()
    // The live account goes to the form, while name and bio stay as the local drafts.
    val me by XAccount.me.collectAsState()
    // The sheet cannot be dismissed while a save is running.
    showModalSheet(onDismiss = { if (!busy) close() }) {
        AccountEditForm(
            account = me,
            name = name,
            onNameChange = { name = it },
            bio = bio,
            onBioChange = { bio = it },
            avatar = avatar,
            onAvatarChange = { avatar = it },
            busy = busy,
            onCancel = close,
            onSave = {
                scope.launch {
                    // busy stays true while updateProfile is suspended, which blocks the dismiss
                    // handler above. done runs only after the update returns.
                    busy = true
                    XAccount.updateProfile(name, bio, avatar)
                    busy = false
                    done()
                }
            },
        )
    }
}
