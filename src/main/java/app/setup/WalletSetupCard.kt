package app.setup

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme
import app.ui.panel
import app.ui.textStyle

/** Shown in place of the pay/sell button while the signed-in user's EVM wallet is not ready yet. */
@Composable
fun WalletSetupCard(chainName: String) {
    Text(
        "Your $chainName wallet is still being set up. Try again in a moment.",
        Modifier.fillMaxWidth().panel(14).padding(14.dp),
        style = textStyle(13.sp, color = NeonTheme.colors.textMuted),
        textAlign = TextAlign.Center,
    )
}
