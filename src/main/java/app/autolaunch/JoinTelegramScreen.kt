package app.autolaunch

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.BackHeader
import app.ui.PrimaryButton
import app.ui.textStyle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The bot's link ("…/telegram?code=…&chat=…") an intent brought in, taken once by [JoinTelegramScreen]. */
object Module {
    @JvmField val pendingValue = MutableStateFlow<String?>(null)
}

/**
 * Links the Telegram bot to the signed-in wallet: [initialCipher] is the bot's link with its
 * code and chat; without one the user is sent to the bot to get a link.
 */
@Composable
fun JoinTelegramScreen(onBack: () -> Unit, initialCipher: String?) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val link = remember(initialCipher) { initialCipher?.let { Uri.parse(it) } }
    val code = link?.getQueryParameter("code")
    val chat = link?.getQueryParameter("chat")
    val status = remember { mutableStateOf<String?>(null) }
    val phase = remember { mutableStateOf<String?>("idle") }
    Column(Modifier.fillMaxSize().padding(16.dp).testTag("telegram-screen")) {
        BackHeader(onBack)
        Text("Telegram bot", style = textStyle(20.sp))
        Text("Get launch alerts and trade from Telegram with the wallet you use here.", Modifier.padding(vertical = 8.dp),
            style = textStyle(14.sp))
        when {
            phase.value == "done" -> Text("✓ Telegram linked", style = textStyle(15.sp))
            code == null -> PrimaryButton("Open the bot", Modifier.fillMaxWidth().testTag("tg-connect")) {
                openLink(context, "https://t.me/ExampleAppBot?start=link")
            }
            else -> PrimaryButton("Link this wallet", Modifier.fillMaxWidth().testTag("tg-link"), loading = phase.value == "busy") {
                phase.value = "busy"
                scope.launch { LinkStatusCoroutine(code, chat, status, phase).run() }
            }
        }
        status.value?.let { Text(it, Modifier.padding(top = 8.dp), style = textStyle(13.sp)) }
    }
}
