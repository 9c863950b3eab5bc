/*
 * Shows the X account card. A header holds the X logo, the handle or a generic title, and a
 * one-line status. Below it sits either a connect button or a row with link and log-out buttons.
 * Whether `accountState` holds an account decides which branch is drawn. `XAuth.connect(context)`
 * and `XAuth.logOut()` handle sign-in and sign-out, and `viewModel.linkWallet()` binds the account
 * to the current wallet. The link button's label comes from comparing `walletState`'s linked
 * address with `walletAddress`.
 */
package app.board

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.XAuth
import app.icons.ChainIcons
import app.theme.NeonTheme
import app.ui.Components
import `fun`.beldara.app.data.XAccount

@Composable
fun XAccountCard(
    context: Context,
    accountState: MutableState<XAccount.Me?>,
    walletState: MutableState<FeesState>,
    viewModel: WalletViewModel,
    walletAddress: MutableState<String?>,
) {
    // The theme colours are read once and reused for the icon tint and the secondary text below.
    val colors = NeonTheme.colors
    Column(modifier = Components.card(Modifier.fillMaxWidth(), cornerDp = 22.dp).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            ChainIcons.tokenIcon("xlogo", size = 20.dp, tint = colors.textPrimary)
            Spacer(modifier = Modifier.width(10.dp))
            // The weight lets the text column fill the width left beside the 20dp icon and its
            // 10dp gap.
            Column(modifier = Modifier.weight(1f)) {
                // The handle is read only after the null check, so the `!!` cannot fail here.
                Text(
                    text = if (accountState.value == null) "X account" else "@${accountState.value!!.handle}",
                    style = Components.textStyle(16.sp, FontWeight.Bold),
                )
                // The status line branches on the same null check as the title, so the title and
                // status always agree about the connection.
                Text(
                    text = if (accountState.value != null) {
                        "Connected. Coins launched for this X account pay its fees here."
                    } else {
                        "Link X to claim fees from coins launched for your X account."
                    },
                    style = Components.textStyle(12.5.sp, color = colors.textSecondary),
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        // A null account means X is not connected, so only the connect button is shown.
        if (accountState.value == null) {
            Components.primaryButton(
                text = "Connect X",
                modifier = Modifier.fillMaxWidth().semantics { role = Role.Button },
                chainIcon = "xlogo",
                height = 48.dp,
                cornerRadius = 16.dp,
                onClick = { XAuth.connect(context) },
            )
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                val linked = walletState.value.linked
                // Counts as linked only when the bound wallet equals the current address. A null
                // `linked` never counts, even if the address is also null.
                val isLinked = linked != null && linked == walletAddress.value
                Components.primaryButton(
                    text = if (isLinked) "Linked to this wallet \u2713" else "Link to this wallet",
                    modifier = Modifier.weight(1f),
                    height = 46.dp,
                    cornerRadius = 15.dp,
                    onClick = { if (!isLinked && walletState.value.pending == null) viewModel.linkWallet() },
                )
                // Fixed at 100dp; the link button takes the rest of the row through its weight.
                Components.secondaryButton(
                    text = "Log out",
                    modifier = Modifier.width(100.dp),
                    height = 46.dp,
                    cornerRadius = 15.dp,
                    onClick = { XAuth.logOut() },
                )
            }
        }
    }
}
