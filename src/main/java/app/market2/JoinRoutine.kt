/*
 * Accepts an invite with a nickname and code, signing through WalletBridge, then clears loading. A
 * non-null return from acceptInvite is shown as the message. Otherwise a welcome message stays for
 * three seconds before onDone runs.
 */
package app.market2

import androidx.compose.runtime.MutableState
import app.auth.flows.WalletBridge
import kotlinx.coroutines.delay

internal suspend fun joinRoutine(
    nickname: String,
    inviteCode: String,
    onDone: () -> Unit,
    loading: MutableState<Boolean>,
    message: MutableState<String?>
) {
    val failure = SiteApi.acceptInvite(
        nickname,
        inviteCode,
        { text -> WalletBridge.signMessageToBase58(text) }
    )
    loading.value = false
    if (failure != null) {
        message.value = failure
        return
    }
    message.value = "You're in! Welcome to MemeFamily \uD83D\uDC9A"
    delay(3000)
    onDone()
}
