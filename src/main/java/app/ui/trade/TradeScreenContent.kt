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
import app.avatar.FramedAvatar
import app.avatar.ProfileAvatar
import app.components.AddressName
import app.components.AppIcon
import app.components.FollowCounts
import app.components.StatTile
import app.cosmetics.AvatarFrame
import app.cosmetics.AvatarFrames
import app.cosmetics.CosmeticsState
import app.cosmetics.loadEquippedFrame
import app.cosmetics.wearFrame
import app.design.GradientButton
import app.design.bodyStyle
import app.design.clickableNoRipple
import app.design.glassPanel
import app.design.monoStyle
import app.design.titleStyle
import app.format.formatCompact
import app.format.formatDecimal
import app.profile.ProfileUiState
import app.profile.ProfileViewModel
import app.profile.WalletUiState
import app.theme.appColors
import app.wallet.GoogleAuth
import app.wallet.WalletApps
import app.wallet.WalletOption
import app.wallet.copyAddress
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
            // Keyed on the address, so switching accounts resets the frame to null and the
            // previous account's frame is never drawn while the new one loads.
            val equippedFrame = remember(addressState.value) { mutableStateOf<AvatarFrame?>(null) }
            // Restarts whenever the address changes; loadEquippedFrame fills equippedFrame for the
            // current address.
            LaunchedEffect(addressState.value) {
                loadEquippedFrame(addressState, equippedFrame)
            }
            // The avatar is drawn larger only while a frame is equipped; with no frame it stays at
            // 60dp.
            val avatarSize = if (equippedFrame.value != null) 76.dp else 60.dp
            FramedAvatar(
                equippedFrame.value,
                avatarSize,
                Modifier.semantics(mergeDescendants = false) { role = Role.Button }
                    .clickableNoRipple(onClick = { onAvatarClick() }),
                content = { ProfileAvatar(addressState, profileState) },
            )
            Spacer(Modifier.width(14.dp))
            Column(Modifier.weight(1f)) {
                if (addressState.value != null) {
                    AddressName(
                        addressState.value!!,
                        titleStyle(21.sp),
                        username = profileState.value.username,
                        iconSize = 18.dp,
                    )
                } else {
                    Text("Guest", style = titleStyle(21.sp))
                }
                if (addressState.value != null) {
                    Row(
                        Modifier.padding(top = 4.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(appColors().chipBackground)
                            .clickableNoRipple(onClick = { copyAddress(context, addressState) })
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A 42-character address becomes its first four characters, an ellipsis
                        // and its last four; an address of ten characters or fewer is shown
                        // unchanged.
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
        // Signed out shows the sign-in actions; signed in shows follow counts and the stat tiles.
        if (addressState.value == null) {
            Spacer(Modifier.height(16.dp))
            // Collected as state so the label and the loading spinner follow
            // GoogleAuth.signInPending while the Google flow is pending.
            val googlePending = GoogleAuth.signInPending.collectAsState()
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
            Text(
                "Other sign-in options",
                Modifier.padding(top = 4.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickableNoRipple(onClick = com.gartatra.sdk.android.core.g_2(19))
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                style = bodyStyle(13.5.sp, FontWeight.SemiBold, appColors().link),
            )
            // Errors are shown only in the signed-out branch, under the sign-in buttons.
            val errorMessage = profileState.value.errorMessage
            if (errorMessage != null) {
                Text(
                    errorMessage,
                    Modifier.padding(top = 8.dp),
                    style = bodyStyle(13.sp, color = appColors().error),
                )
            }
        } else {
            val portfolio = walletState.value.portfolio
            // Both counts stay null until followInfo has loaded and are passed to FollowCounts as
            // null.
            val followers = profileState.value.followInfo?.followers
            val following = profileState.value.followInfo?.following
            FollowCounts(
                followers,
                following,
                Modifier.padding(top = 12.dp),
                onClick = { viewModel.openFollows(it) },
            )
            Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                val balanceState = walletState.value
                // Stats show an ellipsis until balances or the portfolio have loaded
                val balanceText =
                    if (balanceState.balances == null && balanceState.portfolio == null) {
                        "\u2026"
                    } else {
                        // Sums every holding, hidden ones included. A total of 1000.0 or more goes
                        // to formatCompact, so 999.99 uses formatDecimal with two places and
                        // 1000.0 the compact form.
                        val total = walletState.value.holdings().sumOf { it.valueUsd }
                        if (total >= 1000.0) formatCompact(total) else formatDecimal(total, 2)
                    }
                StatTile("Balance", balanceText, Modifier.weight(1f), onClick = { onStatsClick() })
                val heldState = walletState.value
                val heldText =
                    if (heldState.balances == null && heldState.portfolio == null) {
                        "\u2026"
                    } else {
                        // Unlike the balance total, this count skips hidden holdings.
                        walletState.value.holdings().count { !it.hidden }.toString()
                    }
                StatTile("Coins held", heldText, Modifier.weight(1f), onClick = { onStatsClick() })
                // Depends only on the portfolio, so it can still show an ellipsis after balances
                // alone have loaded and the other two tiles show values.
                val createdText = portfolio?.created?.size?.toString() ?: "\u2026"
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
    // Null when nothing is selected or the id matches no known frame; then no action is shown.
    val frame = AvatarFrames.all.firstOrNull { it.id == selectedFrameId.value }
    Column(Modifier.padding(horizontal = 18.dp, vertical = 12.dp)) {
        // A locked frame shows only the hint. If no achievement matches the required id, the text
        // is just "Unlock: ".
        if (frame != null && !cosmetics.unlockedFrameIds.contains(frame.id)) {
            val achievement = cosmetics.achievements.firstOrNull { it.id.equals(frame.requiredAchievementId) }
            Text(
                "Unlock: " + (achievement?.title ?: ""),
                style = bodyStyle(13.sp, color = appColors().textSecondary),
            )
        } else if (frame != null && frame.id != cosmetics.equippedFrameId) {
            // Offered only for an unlocked frame that isn't already equipped. It stays disabled
            // while a save is running or when signed out, so one wear request runs at a time.
            GradientButton(
                text = if (saving.value) "Saving\u2026" else "Wear " + frame.name,
                height = 48.dp,
                enabled = !saving.value && address.value != null,
                onClick = { wearFrame(scope, address, saving, frame, cosmetics, cosmeticsState, context) },
            )
        }
    }
}
