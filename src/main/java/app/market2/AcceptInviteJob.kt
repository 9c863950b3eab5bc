/*
 * Redeems an invite as a suspend function run in a coroutine scope: SiteApi accepts the code with
 * a wallet-signed message, and the outcome reaches the caller through the shared states and a
 * toast.
 */
package app.market2

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.auth.flows.AuthStore
import app.auth.flows.WalletBridge
import kotlinx.coroutines.CoroutineScope

/** Accepts invite [code] for the signed-in wallet; [status] gets "done" or the reason, [busy] clears. */
class AcceptInviteJob(
    private val code: String,
    private val context: Context,
    private val status: MutableState<Any?>,
    private val busy: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val wallet = AuthStore.wallet.value
        // A null result from SiteApi counts as success; with no wallet, no request is made.
        val failure = if (wallet == null) "Sign in first"
        else SiteApi.acceptInvite(wallet, code) { WalletBridge.signMessageToBase58(it) }
        busy.value = false
        status.value = failure ?: "done"
        Toast.makeText(context, failure ?: "Invite accepted", Toast.LENGTH_SHORT).show()
    }
}
