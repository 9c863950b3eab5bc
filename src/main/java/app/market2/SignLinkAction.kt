package app.market2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.auth.flows.WalletBridge
import app.autolaunch.LinkStatusCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * "Sign & link wallet": with no wallet asks for a connection; otherwise links the pasted bot link
 * or bare code ([status] "busy", then "done" or "idle"; [message] the reason on failure).
 */
class SignLinkAction(
    private val scope: CoroutineScope,
    private val wallet: State<String?>,
    private val input: MutableState<String>,
    private val status: MutableState<String>,
    private val message: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        if (wallet.value == null) {
            WalletBridge.connect()
            return
        }
        val text = input.value.trim()
        // A link gives its code= (and chat=) parameters; anything else is taken as the bare code.
        val code = Regex("[?&]code=([^&#\\s]+)").find(text)?.groupValues?.get(1) ?: text
        val chat = Regex("[?&]chat=([^&#\\s]+)").find(text)?.groupValues?.get(1)
        status.value = "busy"
        message.value = ""
        // LinkStatusCoroutine writes only non-null text into both.
        @Suppress("UNCHECKED_CAST")
        scope.launch { LinkStatusCoroutine(code, chat, message as MutableState<String?>, status as MutableState<String?>).run() }
    }
}
