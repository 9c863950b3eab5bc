package app.ui.compose

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import app.ui.openUrl
import auth.Session
import codes.CodeItem
import coin.ChatMessage
import coin.CoinUiState
import app.trade2.CoinViewModel
import coin.SendMessageJob
import coin.StateUpdates
import evm.LaunchUiState
import evm.LaunchViewModel
import feedback.Feedback
import `fun`.beldara.app.data.Blocks
import `fun`.beldara.app.data.Leader
import `fun`.beldara.app.data.PriceAlert
import `fun`.beldara.app.data.XAccount
import kotlinx.coroutines.launch
import telegram.TelegramInfo
import trade.isBuySide

/**
 * Runs one of several captured UI actions, selected by [branch], with the captured values
 * [first], [second] and [third].
 */
class PlatformHandlerFactory(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val branch: Int
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? {
        when (branch) {
            // The first callback runs before the alert key is passed on.
            0 -> {
                (first as () -> Unit).invoke()
                val key = (third as PriceAlert).key
                (second as (String) -> Unit).invoke(key)
            }
            1 -> {
                Feedback.click()
                val context = first as Context
                // The flag is written with apply before the state change and the navigation.
                context.getSharedPreferences("settings", 0).edit().putBoolean("ack_v1", true).apply()
                (third as MutableState<Boolean>).value = true
                (second as NavHostController).navigate("home", CallbackDispatcher(1) as NavOptionsBuilder.() -> Unit)
            }
            2 -> {
                // Nothing is sent while a send is running. A missing user only shows a message,
                // and blank text is dropped silently.
                if (!(first as CoinUiState).sending) {
                    val input = third as MutableState<String>
                    val text = input.value
                    val onSent = StateLambdas(input, 12)
                    val viewModel = second as CoinViewModel
                    val userId = Session.userId.value
                    if (userId == null) {
                        viewModel.showMessage("Sign in to chat", false)
                    } else if (!text.isBlank()) {
                        // The state update runs before the send job is launched.
                        viewModel.updateState(StateUpdates(19))
                        viewModel.viewModelScope.launch(block = SendMessageJob(viewModel, userId, text, onSent, null))
                    }
                }
            }
            3 -> {
                (third as MutableState<ChatMessage?>).value = null
                val message = second as ChatMessage
                val viewModel = first as CoinViewModel
                Blocks.block(message.wallet, message.name)
                viewModel.showMessage("User blocked. You won't see their messages.", true)
            }
            4 -> {
                // A new choice is ignored while busy. Results tied to the old choice are cleared
                // before reload.
                if (!(third as MutableState<LaunchUiState>).value.busy) {
                    val viewModel = first as LaunchViewModel
                    val choice = second as String
                    val state = viewModel.state
                    state.value = state.value.copy(
                        error = null, choice = choice, preview = null,
                        txHash = null, contract = null, notice = null
                    )
                    viewModel.reload()
                }
            }
            5 -> {
                // With no account loaded the login page opens; otherwise only the flag is set.
                if ((second as MutableState<XAccount.Me?>).value == null) {
                    val url = XAccount.loginUrl()
                    openUrl(first as Context, url)
                } else {
                    (third as MutableState<Boolean>).value = true
                }
            }
            6 -> {
                val leader = first as Leader
                // A non-blank X user id wins; the mint is used only when the id is blank.
                if (!leader.xUserId.isBlank()) {
                    (second as (String) -> Unit).invoke(leader.xUserId)
                } else {
                    val best = leader.best
                    if (best != null) {
                        val mint = best.mint
                        if (mint != null) {
                            (third as (String) -> Unit).invoke(mint)
                        }
                    }
                }
            }
            7 -> {
                // Opens the app settings once the camera permission was denied for good, else asks for it.
                val context = third as Context
                if ((second as MutableState<Boolean>).value) {
                    runCatching {
                        context.startActivity(
                            Intent(
                                "android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.parse("package:" + context.packageName)
                            ).addFlags(268435456)
                        )
                    }
                } else {
                    (first as ManagedActivityResultLauncher<String, Boolean>).launch("android.permission.CAMERA")
                }
            }
            8 -> {
                (second as MutableState<String>).value = first as String
                (third as MutableState<String>).value = ""
            }
            9 -> {
                val side = if (isBuySide(third as MutableState<Boolean>)) "buy" else "sell"
                (first as (String, String) -> Unit).invoke(second as String, side)
            }
            10 -> {
                // A null info falls back to the fixed bot name.
                val info = second as TelegramInfo?
                val bot = info?.botName ?: "ExampleBot"
                val url = "https://t.me/" + bot + "?start=c_" + (third as String)
                openUrl(first as Context, url)
            }
            else -> {
                val code = (first as CodeItem).code
                (second as MutableState<String>).value = code
                (third as MutableState<Any?>).value = null
            }
        }
        // Every branch returns Unit.
        return Unit
    }
}
