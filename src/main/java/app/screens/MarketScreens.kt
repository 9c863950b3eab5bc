/*
 * Draws two wallet screens, the invite page and the achievements page with its frame picker, from
 * shared pieces: a title, a connect prompt and a dollar formatter. Each screen reads the signed-in
 * wallet from AuthStore, copies it into remembered states handed to loader routines started in
 * LaunchedEffect, and draws from the states they fill: null data means a spinner until a failure
 * flag swaps in an error line. Taps launch InviteActionLambda, claimRewardRoutine or SubmitJob in
 * the screen's coroutine scope with the same states. States remembered with the wallet as key
 * start over whenever the wallet changes.
 */
@file:JvmName("MarketScreens")

package app.screens

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.flows.AuthStore
import app.auth.flows.WalletBridge
import app.autolaunch.InputField
import app.autolaunch.StatItem
import app.market2.BadgeCatalog
import app.market2.Frame
import app.market2.InviteActionLambda
import app.market2.RetryingLookup
import app.market2.SiteApi
import app.market2.SubmitJob
import app.market2.fetchUserRoutine
import app.market2.claimRewardRoutine
import app.market2.fetchDetailRoutine
import app.theme.NeonTheme
import app.ui.BackHeader
import app.ui.PrimaryButton
import app.ui.textStyle
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A screen's title under its back arrow. */
@Composable
private fun ScreenTitle(text: String) {
    Text(text, Modifier.padding(horizontal = 18.dp, vertical = 8.dp), style = textStyle(20.sp, FontWeight.Bold, NeonTheme.colors.ink))
}

/** The line shown while no wallet is signed in, with the button that connects one. */
@Composable
private fun ConnectPrompt(text: String) {
    Column(Modifier.padding(18.dp)) {
        Text(text, style = textStyle(14.sp, color = NeonTheme.colors.muted))
        // The screen redraws past this prompt once AuthStore.wallet holds a wallet, since both
        // screens collect it.
        PrimaryButton("Connect wallet", Modifier.padding(top = 12.dp).fillMaxWidth()) { WalletBridge.connect() }
    }
}

/**
 * A fixed US locale keeps comma grouping and a dot decimal on any device, e.g. 1234.5 becomes
 * "$1,234.50".
 */
private fun usd(v: Double): String = "$" + String.format(Locale.US, "%,.2f", v)

/**
 * The "invite" route: the wallet's invite code and link with what its friends brought in, and the
 * field that redeems a friend's code while this wallet has accepted none.
 */
@Composable
fun GuideChatScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val wallet by AuthStore.wallet.collectAsState()
    // key feeds the fetch routines and walletState feeds InviteActionLambda; they are handed over
    // as states rather than values, so code holding them sees whatever was last written.
    val key = remember { mutableStateOf<String?>(null) }
    val walletState = remember { mutableStateOf<Any?>(null) }
    // Rewritten on every recomposition so both holders track the collected wallet.
    key.value = wallet
    walletState.value = wallet
    // Keyed by wallet: a new wallet starts with no info and loaded false, so the spinner shows
    // until fetchUserRoutine reports.
    val info = remember(wallet) { mutableStateOf<SiteApi.ReferralInfo?>(null) }
    val loaded = remember(wallet) { mutableStateOf(false) }
    // Typed Any? but read back as String at the input and message lines, so only strings may be
    // stored there or those casts throw; status is compared with "busy" and "done".
    val code = remember { mutableStateOf<Any?>("") }
    val status = remember { mutableStateOf<Any?>("idle") }
    val message = remember { mutableStateOf<Any?>("") }
    val rewards = remember(wallet) { mutableStateOf<SiteApi.Composer?>(null) }
    // Not keyed by wallet, unlike rewards, so a claim in flight keeps its loading state across a
    // wallet switch.
    val claiming = remember { mutableStateOf(false) }
    // Runs again only on a wallet change, so this effect does not reload the rewards card after a
    // claim.
    LaunchedEffect(wallet) { fetchDetailRoutine(null, key, rewards) }
    // Loaded again once a code is redeemed, so the card shows the wallet as invited.
    LaunchedEffect(wallet, status.value == "done") {
        // Clearing first shows the spinner instead of the old card while the reload runs.
        info.value = null
        fetchUserRoutine(null, key, info, loaded)
    }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("invite-screen")) {
        BackHeader(onBack)
        ScreenTitle("Invite friends")
        // return@Column skips the rest of the column's content, so nothing below draws while
        // signed out.
        if (wallet == null) {
            ConnectPrompt("Connect a wallet to get your invite link.")
            return@Column
        }
        val referral = info.value
        if (referral == null) {
            // loaded with info still null means the lookup finished without data.
            if (loaded.value) Text("Couldn't load your invites. Try again later.", Modifier.padding(18.dp), style = textStyle(14.sp, color = NeonTheme.colors.muted))
            else CircularProgressIndicator(Modifier.padding(18.dp))
            return@Column
        }
        Column(Modifier.padding(horizontal = 18.dp)) {
            if (referral.enabled) {
                // pct is a fraction: 0.25 reads 25%, and toInt truncates, so 0.125 reads 12%.
                Text("Earn ${(referral.pct * 100).toInt()}% of the fees your friends pay.", style = textStyle(14.sp, color = NeonTheme.colors.muted))
            }
            // Shares the link when there is one, else the bare code; with neither, the code row
            // and share button are left out, and with a link but no code the code row is empty.
            val share = referral.link ?: referral.code
            if (share != null) {
                Column(Modifier.testTag("invite-link")) { StatItem("Your code", referral.code ?: "") }
                PrimaryButton("Share invite link", Modifier.padding(top = 12.dp).fillMaxWidth().testTag("invite-share")) {
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share)
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the composition's
                    // context is not an activity.
                    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
            StatItem("Friends", referral.friends.toString())
            // earns gates every money figure; without it only the friend count shows.
            if (referral.earns) {
                StatItem("Earned", usd(referral.earnedUsd))
                StatItem("Friends' volume", usd(referral.volUsd))
                // Per chain: earned, ready to pay out, paid.
                for ((chain, amounts) in referral.chains) {
                    // Locale.ROOT keeps uppercasing the same in every device language, so "sol"
                    // always becomes "SOL".
                    StatItem(chain.uppercase(Locale.ROOT), "${amounts.first} earned · ${amounts.second} ready · ${amounts.third} paid")
                }
                StatItem("Payout from", "${referral.minClaimSol} SOL")
            }
            // eligible may be null; only an explicit false shows this line.
            if (referral.eligible == false) {
                Text("This wallet can't earn from invites yet.", Modifier.padding(top = 8.dp), style = textStyle(13.sp, color = NeonTheme.colors.muted))
            }
            // Shown only while the wallet has no accepted invite; once status reaches "done" the
            // reload above runs, and the field stays only if the reloaded info still says not
            // invited.
            if (!referral.invited) {
                Spacer(Modifier.height(20.dp))
                Text("Have an invite code?", style = textStyle(15.sp, FontWeight.SemiBold, NeonTheme.colors.ink))
                InputField(code.value as String, "Code or invite link", Modifier.padding(top = 8.dp).fillMaxWidth().testTag("invite-code-input")) { code.value = it }
                PrimaryButton("Redeem", Modifier.padding(top = 8.dp).fillMaxWidth().testTag("invite-accept-btn"),
                    enabled = (code.value as String).isNotBlank(), loading = status.value == "busy") {
                    // A fresh InviteActionLambda is made on each tap and invoked at once with the
                    // screen's states.
                    InviteActionLambda(scope, walletState, code, status, message)()
                }
            }
            // An empty message draws nothing.
            val text = message.value as String
            if (text.isNotEmpty()) Text(text, Modifier.padding(top = 8.dp), style = textStyle(13.sp, color = NeonTheme.colors.ink))
            // Holder rewards: claimable once ready and at least the minimum.
            rewards.value?.let { r ->
                Column(Modifier.padding(top = 20.dp).testTag("rewards-card")) {
                    Text("Holder rewards", style = textStyle(15.sp, FontWeight.SemiBold, NeonTheme.colors.ink))
                    // Amounts are in lamports; dividing by 1e9 gives SOL, e.g. 1500000000 shows as
                    // 1.5 SOL.
                    StatItem("Ready to claim", "${r.lamports / 1e9} SOL")
                    StatItem("Claimed", "${r.claimed / 1e9} SOL")
                    PrimaryButton("Claim rewards", Modifier.padding(top = 8.dp).fillMaxWidth().testTag("rewards-claim"),
                        enabled = r.ready && r.lamports >= r.min, loading = claiming.value) {
                        // Set before the launch so the button shows loading from the tap itself;
                        // claiming is handed to the routine along with the rewards state.
                        claiming.value = true
                        // The routine shows toasts, so it resumes on the main thread.
                        scope.launch(Dispatchers.Main) { claimRewardRoutine(wallet!!, context, rewards, claiming) }
                    }
                }
            }
        }
    }
}

/** One frame of the catalogue: its mascot on the frame's colours, name and rarity, locked or not. */
@Composable
private fun FrameCell(frame: Frame, unlocked: Boolean, current: Boolean, modifier: Modifier, onSelect: () -> Unit) {
    // Each colour entry must be a Number, read as a packed ARGB Long; anything else throws on the
    // cast.
    val colors = frame.c.map { Color((it as Number).toLong()) }
    val shape = RoundedCornerShape(18.dp)
    Column(
        modifier.padding(4.dp)
            .border(if (current) 2.dp else 0.dp, if (current) NeonTheme.colors.accent else Color.Transparent, shape)
            .clickable(onClick = onSelect).padding(8.dp).testTag("frame-" + frame.id),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The mascot text sits on a gradient through the frame's colours in list order.
        Text(frame.mascot, Modifier.background(Brush.linearGradient(colors), RoundedCornerShape(14.dp)).padding(12.dp), style = textStyle(28.sp))
        Text(frame.name, style = textStyle(13.sp, FontWeight.SemiBold, NeonTheme.colors.ink), maxLines = 1)
        Text(if (unlocked) frame.tier else "🔒 " + frame.tier, style = textStyle(11.sp, color = NeonTheme.colors.muted))
    }
}

/**
 * The "achievements" route: the wallet's achievements with their progress, and the profile frames
 * they unlock; an unlocked frame is worn with a signed change.
 */
@Composable
fun HomeScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val wallet by AuthStore.wallet.collectAsState()
    // Mirrors the collected wallet on each recomposition for RetryingLookup, which is given the
    // state rather than a value.
    val address = remember { mutableStateOf<String?>(null) }
    address.value = wallet
    // Keyed by wallet, so another wallet restarts at the spinner and clears any failure.
    val profile = remember(wallet) { mutableStateOf<SiteApi.AchState?>(null) }
    val failed = remember(wallet) { mutableStateOf(false) }
    // Not keyed by wallet: a picked frame stays picked across a wallet change.
    val selected = remember { mutableStateOf<String?>(null) }
    val saving = remember { mutableStateOf(false) }
    // Runs in the effect's scope, so a wallet change cancels the lookup and starts a new one.
    LaunchedEffect(wallet) { RetryingLookup(null, address, failed, profile)(this) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("achievements-screen")) {
        BackHeader(onBack)
        ScreenTitle("Achievements")
        // A local copy lets the null check smart-cast, which the delegated wallet property cannot,
        // and gives the tap handler a non-null address.
        val me = wallet
        if (me == null) {
            ConnectPrompt("Connect a wallet to see your achievements.")
            return@Column
        }
        val state = profile.value
        if (state == null) {
            if (failed.value) Text("Couldn't load achievements. Try again later.", Modifier.padding(18.dp), style = textStyle(14.sp, color = NeonTheme.colors.muted))
            else CircularProgressIndicator(Modifier.padding(18.dp))
            return@Column
        }
        Text("Profile frame", Modifier.padding(horizontal = 18.dp, vertical = 8.dp), style = textStyle(15.sp, FontWeight.SemiBold, NeonTheme.colors.ink))
        // Only the Frame entries of the badge catalogue are offered.
        val frames = BadgeCatalog.BADGES.filterIsInstance<Frame>()
        // A pending pick outranks the worn frame, so the border follows the tap before anything is
        // saved.
        val current = selected.value ?: state.frame
        Column(Modifier.testTag("frame-picker")) {
            // Three per row: 7 frames give rows of 3, 3 and 1, and the last row gets 2 spacers so
            // each cell keeps a third of the width.
            for (row in frames.chunked(3)) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 14.dp)) {
                    for (frame in row) {
                        FrameCell(frame, frame.id in state.frames, frame.id == current, Modifier.weight(1f)) { selected.value = frame.id }
                    }
                    repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
                }
            }
        }
        val chosen = frames.firstOrNull { it.id == selected.value }
        // No button until a frame other than the worn one is picked; picking the worn frame again
        // hides it.
        if (chosen != null && chosen.id != state.frame) {
            val open = chosen.id in state.frames
            // A locked pick shows a disabled "Locked" button instead of hiding it.
            PrimaryButton(if (open) "Wear ${chosen.name}" else "Locked", Modifier.padding(18.dp).fillMaxWidth().testTag("frame-wear"),
                enabled = open, loading = saving.value) {
                saving.value = true
                // SubmitJob gets the drawn snapshot state alongside the profile and saving states.
                scope.launch { SubmitJob(me, chosen, state, profile, context, saving)(this) }
            }
        }
        Text("Achievements", Modifier.padding(horizontal = 18.dp, vertical = 8.dp), style = textStyle(15.sp, FontWeight.SemiBold, NeonTheme.colors.ink))
        for (a in state.achievements) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(a.icon, style = textStyle(24.sp))
                Column(Modifier.weight(1f)) {
                    Text(a.name + if (a.done) " ✓" else "", style = textStyle(14.sp, FontWeight.SemiBold, NeonTheme.colors.ink))
                    Text(a.desc, style = textStyle(12.sp, color = NeonTheme.colors.muted))
                    // A goal of zero or less draws an empty bar instead of dividing by it, and the
                    // fraction is clamped to 0..1, so progress past the goal shows a full bar.
                    LinearProgressIndicator(
                        progress = { if (a.goal > 0) (a.progress / a.goal).toFloat().coerceIn(0f, 1f) else 0f },
                        modifier = Modifier.padding(top = 4.dp).fillMaxWidth(),
                    )
                }
                // toLong drops any fractional part of the figures.
                Text("${a.progress.toLong()}/${a.goal.toLong()}", style = textStyle(12.sp, color = NeonTheme.colors.muted))
            }
        }
    }
}
