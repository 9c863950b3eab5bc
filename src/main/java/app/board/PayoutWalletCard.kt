/*
 * Shows which wallet receives this account's fees. When that wallet differs from the one in use,
 * it offers a slide control that calls `viewModel.payout()`. The composable reads three states and
 * writes none of them: `bindingState` for the binding and any pending action, `accountState` for
 * the handle, and `payoutWalletState` for the current address. The status line picks one of four
 * messages from the binding. The slider's label, enabled flag and busy state come from
 * `binding.attestorReady` and the pending marker.
 */
package app.board

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.ui.Components
import `fun`.beldara.app.data.XAccount

@Composable
fun PayoutWalletCard(
    viewModel: WalletViewModel,
    bindingState: MutableState<FeesState>,
    accountState: MutableState<XAccount.Me?>,
    payoutWalletState: MutableState<String?>,
) {
    Column(
        modifier = Components.card(Modifier.fillMaxWidth(), cornerDp = 22.dp).padding(16.dp),
    ) {
        Text(
            text = "Payout wallet",
            style = Components.textStyle(15.sp, FontWeight.Bold),
        )
        val binding = bindingState.value.binding
        // Branch order matters. A null binding means the data is not loaded yet, and the
        // unset-wallet case comes before the comparison. Later branches see `binding.wallet` as
        // non-null.
        val bindingText = when {
            binding == null -> "Loading\u2026"
            // Assumes `accountState` holds an account whenever a loaded binding has no wallet. A
            // null account at this point throws.
            binding.wallet == null -> {
                "Not set yet. Fees for @${accountState.value!!.handle} wait safely until you set one."
            }
            // This is exact string equality, so only an identical address counts as "this wallet".
            binding.wallet == payoutWalletState.value -> {
                "This wallet (${binding.wallet.shortenWallet()})"
            }
            else -> {
                "Another wallet (${binding.wallet.shortenWallet()})"
            }
        }
        Text(
            text = bindingText,
            modifier = Modifier.padding(top = 4.dp),
            style = Components.textStyle(13.sp, color = NeonTheme.colors.textSecondary),
        )
        val currentAddress = payoutWalletState.value
        // Only offered when the bound payout wallet is not the wallet in use
        if (currentAddress != null && binding != null && binding.wallet != currentAddress) {
            Spacer(modifier = Modifier.height(12.dp))
            Components.slideButton(
                label = if (binding.attestorReady) "Slide to pay out to this wallet" else "Claiming is not open yet",
                modifier = Modifier.fillMaxWidth(),
                enabled = binding.attestorReady && bindingState.value.pending == null,
                signing = bindingState.value.pending == "payout",
                signingLabel = "Updating\u2026",
                onSuccess = { viewModel.payout() },
            )
            Text(
                text = "One small network fee (about 0.00001 SOL). Your wallet signs; Coinyard never holds your fees.",
                modifier = Modifier.padding(top = 8.dp),
                style = Components.textStyle(11.5.sp, color = NeonTheme.colors.textSecondary),
            )
        }
    }
}

/**
 * Addresses over 10 characters keep the first and last four, e.g. "ABCDEFGHIJKLMNOP" becomes
 * "ABCD…MNOP". Shorter strings are returned unchanged.
 */
private fun String.shortenWallet(): String {
    // A string of exactly 10 characters stays whole. An 11-character string shows nine characters:
    // four, an ellipsis, then four.
    return if (length > 10) take(4) + "\u2026" + takeLast(4) else this
}
