/*
 * Draws the picker's wallets as one glass panel of rows, each with the wallet's icon, name, a
 * status line and an action word, and dividers between rows. A tap anywhere on a row hands the
 * wallet to connectWallet, together with the scope, the context and both shared states.
 * openingWalletId is read here to mark the wallet being opened, while connectStatus is only passed
 * on. Whether each wallet is installed is checked through WalletManager.isPackageInstalled on
 * every recomposition.
 */
package app.ui.trade

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.flows.WalletInfo as WalletOption
import app.auth.flows.WalletManager
import app.theme.appColors
import app.ui.bodyStyle
import app.ui.clickableNoRipple
import app.ui.panel as glassPanel
import kotlinx.coroutines.CoroutineScope

// List of wallet apps shown inside the expandable wallet picker
@Composable
fun AnimatedVisibilityScope.WalletOptionsList(
    wallets: List<WalletOption>,
    packageManager: PackageManager?,
    context: Context,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    openingWalletId: MutableState<String?>,
    connectStatus: MutableState<String?>,
) {
    // The 6 dp top padding sits outside the panel, because padding comes before glassPanel in the
    // modifier chain.
    Column(Modifier.padding(top = 6.dp).fillMaxWidth().glassPanel(18.dp)) {
        // Rows follow the order of wallets. installed is worked out once per row and drives both
        // the status colour and the action word.
        wallets.forEachIndexed { index, wallet ->
            val installed = WalletManager.isPackageInstalled(packageManager!!, wallet.packageName)
            // Dividers go between rows, so the first wallet has none above it.
            if (index > 0) {
                Box(
                    Modifier.fillMaxWidth().height(1.dp)
                        .background(appColors().divider.copy(alpha = 0.6f)),
                )
            }
            // The whole row opens the wallet, whether it is installed or not.
            Row(
                Modifier.fillMaxWidth()
                    .clickableNoRipple(onClick = {
                        connectWallet(packageManager, scope, context, openingWalletId, connectStatus, onDismiss, wallet)
                    })
                    .semantics(mergeDescendants = false) { contentDescription = wallet.name }
                    .padding(horizontal = 14.dp, vertical = 11.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                walletItem(wallet.id, wallet.name, 32f)
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the name and status column the room left after the icon and the
                // action word, which pushes the action word to the row's end.
                Column(Modifier.weight(1f)) {
                    Text(wallet.name, style = bodyStyle(15.sp, FontWeight.SemiBold))
                    // The status text comes from walletStatus. Only its colour is decided here:
                    // accent when installed, secondary otherwise, matching the action word.
                    Text(
                        walletStatus(packageManager, wallet),
                        style = bodyStyle(
                            11.5.sp,
                            color = if (installed) appColors().accent else appColors().textSecondary,
                        ),
                    )
                }
                // "Opening…" overrides Connect and Install only for the wallet whose id is being
                // opened; the colour still follows whether that wallet is installed.
                Text(
                    if (openingWalletId.value == wallet.id) "Opening\u2026"
                    else if (installed) "Connect" else "Install",
                    style = bodyStyle(
                        13.sp,
                        FontWeight.Bold,
                        if (installed) appColors().accent else appColors().textSecondary,
                    ),
                )
            }
        }
    }
}
