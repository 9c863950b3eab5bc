package app.ui.trade

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.Analytics
import app.auth.flows.AuthStore
import app.auth.flows.WalletBridge
import app.auth.flows.WalletInfo
import app.auth.flows.WalletManager
import app.icons.ChainIcons
import app.ui.StateGatedAction
import app.ui.onFirstContent
import app.ui.Components
import app.theme.NeonTheme
import app.util.PackageComparator
import app.wallet.showModalSheet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Logo gradient colours per wallet id. Wallets not listed here fall back to the theme's gradient.
val walletBrands: Map<String, List<Color>> = mapOf(
    // Solflare
    "solflare" to listOf(Color(0xFFFFEF46), Color(0xFFFC7227)),
    // Phantom
    "phantom" to listOf(Color(0xFFAB9FF2), Color(0xFF7B61FF)),
    // MetaMask
    "metamask" to listOf(Color(0xFFF6851B), Color(0xFFE2761B)),
    // Backpack
    "backpack" to listOf(Color(0xFFE33E3F), Color(0xFFB0282A)),
    // Trust Wallet
    "trust" to listOf(Color(0xFF48FF91), Color(0xFF0500FF)),
    // Coinbase — blue
    "coinbase" to listOf(Color(0xFF3773F5), Color(0xFF0052FF)),
    // OKX
    "okx" to listOf(Color(0xFF3A3A3A), Color(0xFF000000)),
    // Bitget
    "bitget" to listOf(Color(0xFF00F0FF), Color(0xFF00B4C8)),
    // WalletConnect
    "walletconnect" to listOf(Color(0xFF5FA8FF), Color(0xFF3B99FC)),
    // Google
    "google" to listOf(Color(0xFFFFFFFF), Color(0xFFE8E8E8)),
)

/**
 * Shows the wallet list in a modal sheet, whose close action goes through StateGatedAction
 * together with the connecting state.
 */
@Composable
fun walletPicker(onClose: () -> Unit) {
    val context = LocalContext.current
    val manager = context.packageManager
    val scope = rememberCoroutineScope()
    // The id of the wallet being connected right now.
    val connecting = remember { mutableStateOf<String?>(null) }
    // Takes over a pending auth error from the wallet bridge and clears it there.
    val errorMessage = remember { mutableStateOf(WalletBridge.authError.value).also { WalletBridge.authError.value = null } }
    // Busy flag handed to the sheet content.
    val busy = remember { mutableStateOf(false) }
    val all = WalletManager.wallets
    // Solflare and Phantom are featured; every other wallet goes into a sorted list below.
    val featured = all.filter { it.id == "solflare" || it.id == "phantom" }
    // filter keeps WalletManager's order for featured wallets; the rest are ordered by
    // PackageComparator using the package manager.
    val others = all.filter { it !in featured }.sortedWith(PackageComparator(4, manager))
    // remember(onClose) rebuilds the close wrapper only when onClose changes.
    showModalSheet(onDismiss = remember(onClose) { StateGatedAction(onClose, connecting, 1) }) {
        Column { onFirstContent(ArrayList(featured), manager, scope, onClose, context, connecting, errorMessage, busy, others) }
    }
}

/** Install status line shown for one wallet. */
fun walletStatus(manager: PackageManager, wallet: WalletInfo): String =
    when {
        // Checked first, so a missing package is never labelled as installed.
        !WalletManager.isPackageInstalled(manager, wallet.packageName) -> "Not installed"
        // Solana support alone isn't enough; isWalletAvailable must also pass, or the
        // WalletConnect label shows.
        wallet.supportsSolana && WalletManager.isWalletAvailable(manager, wallet.packageName) -> "Installed · Solana"
        else -> "Installed · via WalletConnect"
    }

/** One wallet's logo tile of the given size: brand gradient with a glyph or the name's initial. */
@Composable
fun walletItem(walletId: String, name: String, avatarSize: Float) {
    // Corner radius is 30% of the tile: a 40 tile gets 12 dp corners.
    val tile = Modifier.size(avatarSize.dp).clip(RoundedCornerShape((avatarSize * 0.3f).dp))
    // Known wallets get their brand gradient; unknown ones fall back to the theme's gradient colours.
    val gradient =
        walletBrands[walletId] ?: listOf(NeonTheme.getColors().gradientStart, NeonTheme.getColors().gradientEnd)
    Box(modifier = tile.background(Brush.linearGradient(gradient)), contentAlignment = Alignment.Center) {
        // walletconnect shows a link glyph; every other wallet shows its initial ("G" for google).
        if (walletId == "walletconnect") {
            // Glyph is half the tile: a 40 tile gives a 20 dp icon.
            ChainIcons.tokenIcon(name = "link", size = (avatarSize * 0.5f).dp, tint = Color.White)
        } else {
            val initial = if (walletId == "google") "G" else name.take(1)
            // Initial is 42% of the tile: a 40 tile gives 16.8 sp.
            val glyphSize = (avatarSize * 0.42f).sp
            // Only google and solflare get fixed label colours; every other wallet uses white.
            val labelColor = when {
                walletId == "google" -> Color(0xFF4285F4)
                walletId == "solflare" -> Color(0xFF1A1A1A)
                else -> Color.White
            }
            Text(text = initial, style = Components.textStyle(size = glyphSize, color = labelColor))
        }
    }
}

/** Tap handler for one wallet row — install-check then store, direct connect or deeplink; sets error/connecting state. */
fun connectWallet(
    manager: PackageManager,
    scope: CoroutineScope,
    context: Context,
    connecting: MutableState<String?>,
    errorMessage: MutableState<String?>,
    onClose: () -> Unit,
    wallet: WalletInfo,
) {
    // If the wallet isn't installed, send the user to the Play Store listing,
    // falling back to the web page when no market app handles the link.
    if (!WalletManager.isPackageInstalled(manager, wallet.packageName)) {
        // startActivity throws when nothing handles the market link; runCatching catches it and
        // the web fallback runs.
        val openStore = runCatching {
            val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${wallet.packageName}"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(marketIntent)
        }
        if (openStore.isFailure) {
            // A failure here is also caught, and no error message is set for uninstalled wallets.
            runCatching {
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${wallet.packageName}"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(webIntent)
            }
        }
        // Uninstalled wallets stop here and never reach the connect or deeplink paths.
        return
    }
    // Same test as the "Installed · Solana" status, so rows showing that label connect directly.
    val installedNotCertified = wallet.supportsSolana && WalletManager.isWalletAvailable(manager, wallet.packageName)
    if (installedNotCertified) {
        // Direct connect: mark this row as connecting and clear any old error.
        connecting.value = wallet.id
        errorMessage.value = null
        // connecting is reset on both outcomes; onClose runs only after success.
        scope.launch {
            runCatching { WalletManager.connectWallet(wallet) }
                .onSuccess {
                    Analytics.trackConnectSucceeded()
                    AuthStore.onWalletConnected()
                    connecting.value = null
                    onClose()
                }.onFailure { error ->
                    Analytics.trackConnectFailed()
                    // Keep the sheet open and show the error inline.
                    connecting.value = null
                    errorMessage.value = error.message ?: "Couldn't connect ${wallet.name}"
                }
        }
    } else {
        // No direct connection: open the dapp in the wallet's in-app browser where a
        // deeplink is known. If there is none or it can't be launched, show an error.
        val dappHost = "dapp.example"
        val deeplinkUri: Uri? = when (wallet.id) {
            "metamask" -> Uri.parse("https://metamask.app.link/dapp/$dappHost")
            "trust" -> Uri.parse("https://link.trustwallet.com/open_url?coin_id=60&url=https%3A%2F%2F$dappHost")
            "okx" -> Uri.parse("okx://wallet/dapp/url?dappUrl=https%3A%2F%2F$dappHost")
            "coinbase" -> Uri.parse("https://go.cb-w.com/dapp?cb_url=https%3A%2F%2F$dappHost")
            else -> null
        }
        // && short-circuits, so a null URI never reaches startActivity; a thrown launch counts as
        // not launched.
        val launched =
            deeplinkUri != null &&
                runCatching {
                    val deeplink = Intent(Intent.ACTION_VIEW, deeplinkUri)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(deeplink)
                }.isSuccess
        // A successful launch leaves connecting and errorMessage unchanged.
        if (launched) {
            return
        }
        // Reached when there is no deeplink or startActivity threw.
        errorMessage.value = "${wallet.name} can't connect to apps on Android. Use Other wallets, Solflare / Phantom, or Google."
    }
}
