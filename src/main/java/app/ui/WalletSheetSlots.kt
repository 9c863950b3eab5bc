/*
 * Builds the Compose pieces of the wallet sheet: a Plans section that compares a fixed Free tier
 * with a paid Pro tier, a holder-verification row for a lazy list, and a connect sheet with wallet
 * apps, a WalletConnect entry, Google sign-in and an expandable list of more wallets. Apart from
 * scroll position, these composables keep no state of their own. Callers pass MutableState
 * holders, which the click handlers (buyPro, verifyHolder, connectWallet, connectWalletConnect,
 * signInWithGoogle) receive and which the UI reads back to show progress. The pending holders
 * carry a tag for the action in flight, such as "pro", a wallet id, "walletconnect" or "google",
 * and that tag swaps labels and spinners.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.webkit.WebView
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.trade2.CoinViewModel
import app.ui.trade.walletItem as WalletLogo
import app.ui.trade.walletBrands
import app.ui.trade.connectWallet
import app.ui.trade.walletStatus
import app.icons.tokenIcon as GlyphIcon
import app.ui.panel as glassCard
import app.ui.textStyle as neonText
import app.ui.titleStyle as neonTitle
import app.ui.pressable as pressClick
import app.plans.HolderToken
import app.plans.PlanInfo
import app.plans.SectionLabel
import app.theme.neonColors
import app.auth.flows.WalletInfo as WalletApp
import app.auth.flows.WalletManager
import app.ui.trade.WalletOptionsList as MoreWalletsList
import kotlinx.coroutines.CoroutineScope
import java.text.DateFormat
import java.util.Date

// ════════════════════════════════════════════════════════════════════════════
//  Wallet sheet pieces: coin tabs, Plans card, connect sheet, holder verify row.
// ════════════════════════════════════════════════════════════════════════════

@Composable
fun ColumnScope.renderPlans(
    scope: CoroutineScope,
    walletAddress: String,
    plans: PlanInfo,
    pending: MutableState<String>,
    error: MutableState<String?>,
    notice: MutableState<String?>,
    signature: MutableState<String?>,
    balance: MutableState<Double?>,
    celebrate: MutableState<Boolean>,
) {
    SectionLabel("Plans")
    // The row takes IntrinsicSize.Min height and both cards use fillMaxHeight, so the row is as
    // tall as the taller card. This keeps the two cards level and gives the Pro card's weighted
    // Spacer room to push its footer down.
    Row(
        Modifier.padding(top = 10.dp).height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Column(
            Modifier
                .weight(1f)
                .fillMaxHeight()
                .clip(RoundedCornerShape(14.dp))
                .background(neonColors().surface)
                .padding(12.dp)
        ) {
            // The Free card is fixed text. Only the Pro card reads from PlanInfo.
            Text("Free", style = neonText(14.sp, FontWeight.Bold))
            Text("0 SOL", style = neonText(16.sp, FontWeight.Bold))
            Text(
                "Watch 1 account\nChecked about every 2 min",
                Modifier.padding(top = 2.dp),
                style = neonText(11.5.sp, color = neonColors().textSecondary),
            )
        }
        Column(
            Modifier
                .weight(1f)
                .fillMaxHeight()
                .clip(RoundedCornerShape(14.dp))
                .background(neonColors().surface)
                .padding(12.dp)
        ) {
            Text("Pro \u2b50", style = neonText(14.sp, FontWeight.Bold))
            // Price and period come from plans, so proPrice 0.5 and proDays 30 render as "0.5 SOL"
            // and "per 30 days".
            Text("${plans.proPrice} SOL", style = neonText(16.sp, FontWeight.Bold))
            Text(
                "per ${plans.proDays} days\nWatch up to 10 accounts\nChecked about every 1 min",
                Modifier.padding(top = 2.dp),
                style = neonText(11.5.sp, color = neonColors().textSecondary),
            )

            // The weighted Spacer takes the leftover height, which pins the status line or the Go
            // Pro button to the bottom of the card even when the Free card is the taller one.
            Spacer(Modifier.weight(1f))
            val subscription = plans.subscription
            if (subscription.active) {
                // expiresAt goes to Date(long), so it is read as milliseconds since the epoch. It
                // is formatted in the default locale's date style.
                val until = DateFormat.getDateInstance()
                    .format(Date(subscription.expiresAt))
                Text(
                    "Active until $until",
                    Modifier.padding(top = 6.dp),
                    style = neonText(11.5.sp, FontWeight.SemiBold, neonColors().accent),
                )
            } else {
                // An empty string in pending means idle, and "pro" means a Pro purchase has
                // started and is waiting for wallet approval.
                val label = if (pending.value == "pro") "Approve in wallet…" else "Go Pro"
                // The button is enabled only while pending is empty, so any action in flight
                // blocks a second purchase, and the spinner shows only for "pro". With pending
                // "pro" it reads "Approve in wallet…", spins and is disabled. With any other
                // non-empty tag it reads "Go Pro", is disabled and shows no spinner.
                NeonButton(
                    text = label,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .semantics { role = Role.Button },
                    height = 40.dp,
                    fontSize = 13.sp,
                    loading = pending.value == "pro",
                    enabled = pending.value.isEmpty(),
                    onClick = {
                        buyPro(scope, walletAddress, plans, error, pending, notice, signature, balance, celebrate)
                    },
                )
            }
        }
    }
    // The launch fee note sits below both cards and shows whether or not a subscription is active.
    Text(
        "Each launch: ${plans.launchFee} SOL fee + your first buy.",
        Modifier.padding(top = 8.dp),
        style = neonText(11.5.sp, color = neonColors().textSecondary),
    )
}

/**
 * Shows a holder pitch built from token.symbol next to a Verify button, which passes every
 * parameter straight to verifyHolder. While verifying.value is true the button shows "…" and its
 * loading spinner.
 */
@Composable
fun LazyItemScope.renderSettingsRow(
    context: Context,
    prefs: SharedPreferences,
    scope: CoroutineScope,
    walletAddress: String,
    token: HolderToken,
    holderLevel: MutableState<String?>,
    verifying: MutableState<Boolean>,
    error: MutableState<WebView?>,
    verified: MutableState<Int>,
) {
    // As verifyHolder uses them: walletAddress is the game's slug, holderLevel the signed-in
    // wallet, error the game's WebView and verified the count of proofs signed.
    Row(
        Modifier
            .padding(horizontal = 18.dp, vertical = 6.dp)
            .fillMaxWidth()
            .glassCard(16.dp)
            .padding(10.dp)
            .semantics { isTraversalGroup = true },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The escaped \$ prints a literal dollar sign before the symbol, so symbol "XYZ" reads
        // "$XYZ". The text takes all width the button leaves free.
        Text(
            "\ud83d\udc8e Holders of \$${token.symbol} unlock stronger defenders. Free signature, no transaction.",
            Modifier.weight(1f),
            style = neonText(12.5.sp),
        )
        Spacer(Modifier.width(8.dp))
        // The fixed 96dp width keeps the button the same size when its label switches between
        // "Verify" and "…".
        NeonButton(
            text = if (verifying.value) "…" else "Verify",
            modifier = Modifier.width(96.dp),
            height = 40.dp,
            fontSize = 13.sp,
            loading = verifying.value,
            onClick = {
                verifyHolder(context, prefs, scope, walletAddress, token, verifying, holderLevel, error, verified)
            },
        )
    }
}

/**
 * Renders the connect sheet body: one branded row per entry in wallets, the WalletConnect row, any
 * error, the Google button and the collapsible more-wallets list. Every entry point shares the
 * same pending and error holders, and the pending tag picks which row shows its "Opening" text.
 */
@Composable
fun ColumnScope.onFirstContent(
    wallets: ArrayList<WalletApp>,
    pm: PackageManager?,
    scope: CoroutineScope,
    onConnected: () -> Unit,
    ctx: Context,
    pending: MutableState<String?>,
    error: MutableState<String?>,
    moreExpanded: MutableState<Boolean>,
    moreWallets: List<WalletApp>,
) {
    // The column scrolls on its own, so the sheet stays usable when the expanded list makes the
    // content taller than the space available.
    Column(Modifier.verticalScroll(rememberScrollState())) {
        Text("Connect to NovaPad", style = neonTitle(22.sp))
        Text(
            "Use your wallet app, or sign in with Google to get a free NovaPad wallet.",
            Modifier.padding(top = 4.dp),
            style = neonText(13.5.sp, color = neonColors().textSecondary),
        )
        Spacer(Modifier.height(14.dp))

        for (wallet in wallets) {
            // installed is computed once per wallet on each composition. It drives the status
            // color, the chip label and the chip colors below.
            val installed = WalletManager.isPackageInstalled(pm!!, wallet.packageName)
            // The whole row is pressable and calls connectWallet whether or not the app is
            // installed. The border uses the second color of the wallet's brand entry at 55%
            // alpha, and screen readers announce the wallet name.
            Row(
                Modifier
                    .padding(bottom = 10.dp)
                    .fillMaxWidth()
                    .height(68.dp)
                    .glassCard(20.dp)
                    .border(1.dp, walletBrands[wallet.id]!![1].copy(alpha = 0.55f), RoundedCornerShape(20.dp))
                    .pressClick { connectWallet(pm, scope, ctx, pending, error, onConnected, wallet) }
                    .semantics { contentDescription = wallet.name }
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                WalletLogo(wallet.id, wallet.name, 42f)
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(wallet.name, style = neonText(17.sp, FontWeight.Bold))
                    Text(
                        walletStatus(pm, wallet),
                        style = neonText(
                            12.sp,
                            color = if (installed) neonColors().accent else neonColors().textSecondary,
                        ),
                    )
                }
                // Chip precedence is a pending match first, then installed. A pending tag equal to
                // this wallet's id shows "Opening…" even when the app is installed. Otherwise the
                // chip reads "Connect" on an accent background, or "Install" on an outline
                // background.
                Text(
                    if (pending.value == wallet.id) "Opening…" else if (installed) "Connect" else "Install",
                    Modifier
                        .clip(CircleShape)
                        .background(if (installed) neonColors().accent else neonColors().outline)
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    style = neonText(
                        13.sp,
                        FontWeight.Bold,
                        if (installed) neonColors().onAccent else neonColors().textPrimary,
                    ),
                )
            }
        }

        // This row passes moreExpanded and onConnected to connectWalletConnect, alongside the
        // shared pending and error holders.
        Row(
            Modifier
                .fillMaxWidth()
                .height(60.dp)
                .glassCard(18.dp)
                .pressClick { connectWalletConnect(pm, scope, moreExpanded, error, pending, onConnected) }
                .semantics { role = Role.Button }
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WalletLogo("walletconnect", "WalletConnect", 38f)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text("Other wallets", style = neonText(16.sp, FontWeight.Bold))
                // Only the "walletconnect" tag changes this subtitle. Other tags leave the default
                // text.
                Text(
                    if (pending.value == "walletconnect") "Opening your wallet…"
                    else "Any Solana wallet app on this phone",
                    style = neonText(12.sp, color = neonColors().textSecondary),
                )
            }
            GlyphIcon("chev", 18.dp, neonColors().textMuted)
        }

        // Copying error.value into a local lets the null check smart-cast, which cannot be done on
        // the state's property directly.
        val message = error.value
        if (message != null) {
            // The polite live region makes screen readers announce a new error without
            // interrupting current speech.
            Text(
                message,
                Modifier
                    .padding(top = 10.dp)
                    .semantics { liveRegion = LiveRegionMode.Polite },
                style = neonText(13.sp, color = neonColors().danger),
            )
        }

        // The divider is two weighted 1dp lines with "or" centered between them.
        Row(Modifier.padding(vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.weight(1f).height(1.dp).background(neonColors().outline))
            Text(
                "or",
                Modifier.padding(horizontal = 10.dp),
                style = neonText(12.sp, color = neonColors().textSecondary),
            )
            Box(Modifier.weight(1f).height(1.dp).background(neonColors().outline))
        }

        // The Google button uses a fixed white background and near-black text rather than theme
        // colors, so it looks the same in every theme.
        Row(
            Modifier
                .fillMaxWidth()
                .height(54.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(Color.White)
                .pressClick { signInWithGoogle(scope, pending, error, onConnected) }
                .semantics { role = Role.Button }
                .padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            WalletLogo("google", "Google", 26f)
            Spacer(Modifier.width(10.dp))
            Text(
                if (pending.value == "google") "Opening Google…" else "Continue with Google",
                style = neonText(16.sp, FontWeight.Bold, Color(0xFF1A1A1A)),
            )
        }

        // Tapping anywhere on this row flips moreExpanded, which both swaps the icon and shows or
        // hides the list below.
        Row(
            Modifier
                .padding(top = 16.dp)
                .fillMaxWidth()
                .pressClick { moreExpanded.value = !moreExpanded.value }
                .semantics { role = Role.Button }
                .padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "More wallets",
                Modifier.weight(1f),
                style = neonText(14.sp, FontWeight.SemiBold, neonColors().textSecondary),
            )
            // The preview joins the extra wallet names with a middle dot. Weights of 1 and 2 give
            // it two thirds of the width beside the label, and maxLines = 1 keeps it to a single
            // line.
            Text(
                moreWallets.joinToString(" \u00b7 ") { it.name },
                Modifier.weight(2f),
                maxLines = 1,
                style = neonText(11.sp, color = neonColors().textMuted),
            )
            // The icon shows "up" while the list is expanded and the chevron while it is
            // collapsed.
            GlyphIcon(if (moreExpanded.value) "up" else "chev", 16.dp, neonColors().textSecondary)
        }
        // The list animates in and out with AnimatedVisibility's default transition. It shares
        // pending, error and onConnected with the rows above, so its connections report through
        // the same holders.
        AnimatedVisibility(visible = moreExpanded.value) {
            MoreWalletsList(moreWallets, pm, ctx, scope, onConnected, pending, error)
        }

        // The footer note is always shown, centered at the bottom of the scrolling column.
        Text(
            "Your keys stay in your wallet app. NovaPad never asks for your seed phrase. Connecting is free.",
            Modifier.padding(top = 14.dp).fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = neonText(11.5.sp, color = neonColors().textMuted),
        )
    }
}
