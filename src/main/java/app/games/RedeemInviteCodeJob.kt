package app.games

import androidx.compose.runtime.MutableState
import app.auth.flows.WalletBridge
import app.market2.SiteApi
import kotlinx.coroutines.CoroutineScope

/** Redeems a typed invite [code] for [wallet]: [message] gets the outcome, [status] "done" or "idle". */
class RedeemInviteCodeJob(
    private val code: String,
    private val wallet: String,
    private val message: MutableState<Any?>,
    private val status: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val failure = SiteApi.acceptInvite(wallet, code) { WalletBridge.signMessageToBase58(it) }
        message.value = failure ?: "Invite accepted"
        status.value = if (failure == null) "done" else "idle"
    }
}
