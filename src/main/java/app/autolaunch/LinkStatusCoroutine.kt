package app.autolaunch

import androidx.compose.runtime.MutableState
import app.market.MarketFormatter

// Checks that the Telegram link code is still valid, then links the chat with a wallet
// signature and reports the outcome through the message and phase states.
    class LinkStatusCoroutine(private val linkCode: String?, private val chatId: String?, private val statusState: MutableState<String?>, private val messageState: MutableState<String?>) {
        suspend fun run() {
            val challenge = GameApi.checkTelegramLink(linkCode)
            // Only an explicit false counts as expired. Any other result goes on to link.
            if (challenge == false) {
                statusState.value = "This link expired. Send /wallet to the bot to get a new one. Links work for 10 minutes."
                messageState.value = "idle"
            } else {
                val result = GameApi.linkTelegram(linkCode, chatId, TokenLookupCoroutine())
                // messageState works as a phase, "done" on success and "idle" on expiry or
                // failure.
                result.onSuccess { messageState.value = "done" }
                val throwable = result.exceptionOrNull()
                if (throwable != null) {
                    // statusState is written only on expiry or failure and is left unchanged after
                    // a successful link.
                    statusState.value = MarketFormatter.userMessage(throwable, null)
                    messageState.value = "idle"
                }
            }
        }
    }
