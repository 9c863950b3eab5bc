@file:JvmMultifileClass
@file:JvmName("GameScreensKt")

package app.autolaunch

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auth.flows.AuthStore
import app.ui.BackHeader
import app.ui.textStyle
import kotlinx.coroutines.flow.MutableStateFlow

/** The bot's link (or code) an intent brought in, taken once by [JoinTelegramScreen]. */
object Module {
    @JvmField val pendingValue = MutableStateFlow<String?>(null)
}

/**
 * Links the Telegram bot to the signed-in wallet: the bot sends a link (or code), pasted here or
 * brought in as [initialCipher], and a signed message links it.
 */
@Composable
fun JoinTelegramScreen(onBack: () -> Unit, initialCipher: String?) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val wallet = AuthStore.wallet.collectAsState()
    val link = remember { mutableStateOf(initialCipher.orEmpty()) }
    val status = remember { mutableStateOf("idle") }
    val message = remember { mutableStateOf("") }
    val content = remember(context, scope) { WalletContent(wallet, scope, context, link, status, message, 1) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).testTag("telegram-screen")) {
        BackHeader(onBack)
        Text("Telegram bot", Modifier.padding(horizontal = 18.dp, vertical = 8.dp), style = textStyle(20.sp, FontWeight.Bold))
        with(content) { invoke() }
    }
}
