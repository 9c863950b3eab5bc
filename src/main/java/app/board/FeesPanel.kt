package app.board

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.flows.AuthStore
import app.theme.NeonTheme
import app.ui.Components
import app.ui.bottomInset
import `fun`.beldara.app.data.XAccount
import java.util.Locale

/**
 * Creator fees of the X account: [cards] (the X account card, which connects X, and once signed in
 * the payout wallet card) come first, with [onSignIn] to connect a wallet when there is none. Then
 * the fee rows (tapping one opens its coin) and the claim of the total ([onClaim] gets the chain
 * and the claimed mint, or "all").
 */
@Composable
fun FeesPanel(
    signedIn: Boolean,
    fees: XAccount.Fees?,
    onSignIn: () -> Unit,
    onClaim: (String, String) -> Unit,
    onOpen: (String) -> Unit,
    cards: @Composable () -> Unit = {},
) {
    val colors = NeonTheme.colors
    val wallet by AuthStore.session.collectAsState()
    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(18.dp, 6.dp, 18.dp, bottomInset()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item { Column(verticalArrangement = Arrangement.spacedBy(12.dp)) { cards() } }
        if (wallet == null) item { Components.secondaryButton("Connect wallet", Modifier.fillMaxWidth(), onClick = onSignIn) }
        when {
            !signedIn -> item {
                Text("Sign in with X to see the fees of coins launched for your account.", style = Components.bodyStyle(14.sp, color = colors.muted))
            }
            fees == null -> item { Components.LoadingIndicator(2.dp, 24.dp) }
            fees.rows.isEmpty() -> item { Text("No fees to claim yet.", style = Components.bodyStyle(14.sp, color = colors.muted)) }
            else -> {
                item { FeeRowsList(fees) { onOpen(it.mint) } }
                item {
                    Components.primaryButton(String.format(Locale.US, "Claim %.4f SOL", fees.total), Modifier.fillMaxWidth(),
                        onClick = { onClaim("solana", fees.rows.singleOrNull()?.mint ?: "all") })
                }
            }
        }
    }
}
