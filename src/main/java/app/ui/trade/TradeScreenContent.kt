/*
 * Renders two lazy-list items for a profile screen: a header card and the action shown under a
 * selected avatar frame. The header switches on whether the address state is null, showing a guest
 * layout with Google and other sign-in entry points, or a signed-in layout with an address chip,
 * follow counts and three stat tiles. All inputs arrive as Compose MutableState owned by the
 * caller, so writes to them elsewhere recompose these items. FrameActions picks one of three
 * outcomes from catalog data and owned cosmetics, and hands the wear request to wearFrame.
 */
package app.ui.trade

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.flows.WalletBridge
import app.board.AddressActions
import app.board.ProfileViewModel
import app.board.UserState as ProfileUiState
import app.board.UserState as WalletUiState
import app.icons.FollowerCounts
import app.icons.WalletLabel
import app.icons.tokenIcon as AppIcon
import app.market.MarketFormatter.formatCompactUsd as formatCompact
import app.market.MarketFormatter.formatUsdDigits as formatDecimal
import app.market2.BadgeCatalog
import app.market2.Frame as AvatarFrame
import app.market2.SiteApi.AchState as CosmeticsState
import app.ui.FramedAvatar
import app.ui.ProfileAvatar
import app.ui.StatTile
import app.cosmetics.loadEquippedFrame
import app.cosmetics.wearFrame
import app.ui.PrimaryButton as GradientButton
import app.ui.bodyStyle
import app.ui.clickableNoRipple
import app.ui.monoStyle
import app.ui.panel as glassPanel
import app.ui.titleStyle
import app.theme.appColors
import kotlinx.coroutines.CoroutineScope

// Profile card: avatar, address or guest prompt, then sign-in or account stats
@Composable
fun LazyItemScope.ProfileHeader(
    viewModel: ProfileViewModel,
    addressState: MutableState<String?>,
    onAvatarClick: () -> Unit,
    profileState: MutableState<ProfileUiState>,
    context: Context,
    walletState: MutableState<WalletUiState>,
    onStatsClick: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().glassPanel(26.dp).padding(18.dp)) {
        Row(Modifier, verticalAlignment = Alignment.CenterVertically) {
            // Keyed on the address, so switching accounts creates a fresh state starting at null
            // instead of keeping the previous account's frame while the new one loads.
            val equippedFrame = remember(addressState.value) { mutableStateOf<AvatarFrame?>(null) }
            // The effect restarts, cancelling any running load, whenever the address changes, and
            // passes both the address state and the frame state to loadEquippedFrame.
            LaunchedEffect(addressState.value) {
                loadEquippedFrame(addressState, equippedFrame)
            }
            // A frame enlarges the avatar from 60 dp to 76 dp, which also changes the row's
            // height.
            val avatarSize = if (equippedFrame.value != null) 76.dp else 60.dp
            FramedAvatar(
                equippedFrame.value,
                avatarSize,
                Modifier.semantics(mergeDescendants = false) { role = Role.Button }
                    .clickableNoRipple(onClick = { onAvatarClick() }),
                content = { ProfileAvatar() },
            )
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives this column all row width left after the avatar and the 14 dp
            // spacer.
            Column(Modifier.weight(1f)) {
                if (addressState.value != null) {
                    // The non-null assertion relies on the null check just above, and the profile
                    // name is passed as the fallback.
                    WalletLabel(
                        addressState.value!!,
                        titleStyle(21.sp),
                        fallback = profileState.value.name,
                        size = 18f,
                    )
                } else {
                    Text("Guest", style = titleStyle(21.sp))
                }
                if (addressState.value != null) {
                    // The whole chip, not just the text, is the tap target, and the tap goes to
                    // AddressActions.
                    Row(
                        Modifier.padding(top = 4.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(appColors().chipBackground)
                            .clickableNoRipple(onClick = AddressActions(context, addressState, 3))
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A 12-character address shows as four characters, an ellipsis and four
                        // characters, nine in all, while one of 10 or fewer characters is shown
                        // whole.
                        val address = addressState.value!!
                        // Long addresses are shortened to their first and last four characters
                        Text(
                            if (address.length > 10) "${address.take(4)}\u2026${address.takeLast(4)}" else address,
                            style = monoStyle(12.5.sp, FontWeight.Medium, appColors().addressText),
                        )
                        Spacer(Modifier.width(6.dp))
                        AppIcon("copy", 13.dp, appColors().textSecondary)
                    }
                } else {
                    Text(
                        "Sign in to trade and create coins",
                        Modifier.padding(top = 3.dp),
                        style = bodyStyle(13.sp, color = appColors().textSecondary),
                    )
                }
            }
        }
        // Guest layout: nothing below this point needs an address.
        if (addressState.value == null) {
            Spacer(Modifier.height(16.dp))
            // Collected as state so the label and the loading spinner follow
            // WalletBridge.googleInProgress while the Google flow is pending.
            val googlePending = WalletBridge.googleInProgress.collectAsState()
            GradientButton(
                text = if (googlePending.value) "Opening Google\u2026" else "Continue with Google",
                modifier = Modifier.fillMaxWidth(),
                height = 52.dp,
                cornerRadius = 17.dp,
                brush = Brush.linearGradient(listOf(appColors().gradientStart, appColors().gradientEnd)),
                glowColor = appColors().gradientStart,
                contentColor = Color.White,
                loading = googlePending.value,
                onClick = { viewModel.signInWithGoogle() },
            )
            // Unlike the Google button, this link bypasses the view model and calls
            // WalletBridge.markStarted directly.
            Text(
                "Other sign-in options",
                Modifier.padding(top = 4.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickableNoRipple(onClick = WalletBridge::markStarted)
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                style = bodyStyle(13.5.sp, FontWeight.SemiBold, appColors().link),
            )
            // The profile message is rendered only in the guest layout, so a message set while
            // signed in is not shown here.
            val errorMessage = profileState.value.msg
            if (errorMessage != null) {
                Text(
                    errorMessage,
                    Modifier.padding(top = 8.dp),
                    style = bodyStyle(13.sp, color = appColors().error),
                )
            }
        } else {
            // Both counts stay null until follows have loaded and are passed to FollowCounts as
            // null.
            val followers = profileState.value.follows?.followers
            val following = profileState.value.follows?.following
            // A tap on either count is forwarded as the argument to viewModel.openFollows.
            FollowerCounts(
                followers,
                following,
                Modifier.padding(top = 12.dp),
                open = { viewModel.openFollows(it) },
            )
            Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // The ellipsis needs both sol and holds to be null. Once either loads, the other
                // counts as zero: sol 2.0 at solUsd 150.0 with holds still null gives 300.0, shown
                // through formatDecimal with two places.
                val balanceState = walletState.value
                // Stats show an ellipsis until balances or the portfolio have loaded
                val balanceText =
                    if (balanceState.sol == null && balanceState.holds == null) {
                        "\u2026"
                    } else {
                        // The SOL and every holding in dollars. A total of 1000.0 or more goes
                        // to formatCompact, so 999.99 uses formatDecimal with two places and
                        // 1000.0 the compact form.
                        val total = (balanceState.sol ?: 0.0) * balanceState.solUsd + balanceState.holds.orEmpty().sumOf { it.usd }
                        if (total >= 1000.0) formatCompact(total) else formatDecimal(total, 2)
                    }
                // All three tiles share the same onStatsClick handler.
                StatTile("Balance", balanceText, Modifier.weight(1f), onClick = { onStatsClick() })
                // This reads the same wallet state again, so it loads together with the balance
                // tile. If sol has loaded but holds is still null, this tile shows 0 rather than
                // an ellipsis.
                val heldState = walletState.value
                val heldText =
                    if (heldState.sol == null && heldState.holds == null) {
                        "\u2026"
                    } else {
                        heldState.holds.orEmpty().size.toString()
                    }
                StatTile("Coins held", heldText, Modifier.weight(1f), onClick = { onStatsClick() })
                // Depends only on the created coins, so it can still show an ellipsis after balances
                // alone have loaded and the other two tiles show values.
                val createdText = walletState.value.created?.size?.toString() ?: "\u2026"
                // The created list's size is the count, so an empty but loaded list shows 0.
                StatTile("Created", createdText, Modifier.weight(1f), onClick = { onStatsClick() })
            }
        }
    }
}

// Action under the selected avatar frame: unlock hint or wear button
@Composable
fun LazyItemScope.FrameActions(
    selectedFrameId: MutableState<String?>,
    cosmetics: CosmeticsState,
    address: MutableState<String?>,
    scope: CoroutineScope,
    context: Context,
    saving: MutableState<Boolean>,
    cosmeticsState: MutableState<CosmeticsState?>,
) {
    // Only AvatarFrame entries in the catalog are searched. A null or unknown selected id yields
    // null, and the column then stays empty.
    val frame = BadgeCatalog.BADGES.filterIsInstance<AvatarFrame>().firstOrNull { it.id == selectedFrameId.value }
    Column(Modifier.padding(horizontal = 18.dp, vertical = 12.dp)) {
        // There are three outcomes: a frame the user does not own shows an unlock hint, an owned
        // frame that is not the current one shows a wear button, and the frame already worn shows
        // nothing.
        if (frame != null && !cosmetics.frames.contains(frame.id)) {
            // The achievement is matched by id against the frame's ach value. If none matches, the
            // label reads "Unlock: " with nothing after it.
            val achievement = cosmetics.achievements.firstOrNull { it.id.equals(frame.ach) }
            Text(
                "Unlock: " + (achievement?.name ?: ""),
                style = bodyStyle(13.sp, color = appColors().textSecondary),
            )
        } else if (frame != null && frame.id != cosmetics.frame) {
            // The button is enabled only while not saving and with an address present. While
            // saving, its label changes to "Saving…" and the frame name is hidden.
            GradientButton(
                text = if (saving.value) "Saving\u2026" else "Wear " + frame.name,
                height = 48.dp,
                enabled = !saving.value && address.value != null,
                onClick = { wearFrame(scope, address, saving, frame, cosmetics, cosmeticsState, context) },
            )
        }
    }
}
