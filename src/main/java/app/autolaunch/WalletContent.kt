/*
 * Renders the Telegram wallet-linking section in Compose. With kind 0 it draws only the connect
 * part: two link buttons, numbered steps and an input for the bot link. Below these it shows
 * either a sign button or a success line, depending on statusState. Any other kind wraps that same
 * part in a SectionCard inside a padded column, followed by three info cards and a risk note. The
 * nested and outer instances share the same state holders, so both see one link input, status and
 * message.
 */
package app.autolaunch

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.market2.SignLinkAction
import app.onboarding.SupportLinkActions
import app.theme.NeonTheme
import app.ui.PrimaryButton
import app.ui.SecondaryButton
import app.ui.SectionCard
import app.ui.textStyle
import `fun`.beldara.app.data.AddressFmt
import kotlinx.coroutines.CoroutineScope

/**
 * statusState is compared with "done" and "busy". Any other value shows the sign button in its
 * idle form.
 */
class WalletContent(
    val walletState: State<String?>,
    val viewModel: CoroutineScope,
    val context: Context,
    val linkInput: MutableState<String>,
    val statusState: MutableState<String>,
    val messageState: MutableState<String>,
    val kind: Int
) {
    @Composable
    operator fun ColumnScope.invoke() {
        val colors = NeonTheme.colors
        when (kind) {
            0 -> {
                TitleText("Connect", null)
                Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The action is rebuilt only when context changes.
                    val onConnect = remember(context) { SupportLinkActions(context, 5) }
                    PrimaryButton("Connect Telegram", Modifier.weight(1f).testTag("tg-connect"), height = 46.dp, fontSize = 14.sp) { onConnect() }
                    // Keyed on context like onConnect, so both actions survive recomposition until
                    // the context changes.
                    val onOpenBot = remember(context) { SupportLinkActions(context, 6) }
                    SecondaryButton("Open bot", false, Modifier.weight(1f)) { onOpenBot() }
                }
                // The text and input that follow sit below the row, not inside it.
                Text("1. Tap Connect Telegram. The bot sends you a link.\n2. Paste that link (or its code) below and sign a free message.\n3. Send /buy SPEPE 0.5 in the bot and tap Approve in wallet.",
                    Modifier.padding(top = 10.dp), style = textStyle(12.5.sp, color = colors.muted))
                // remember has no keys here, so the updater is built once and keeps the state
                // objects it first received.
                @Suppress("UNCHECKED_CAST")
                val onValueChange = remember { StateUpdater(linkInput as MutableState<Any?>, statusState as MutableState<Any?>, messageState, 1) }
                InputField(linkInput.value, "Paste the link or code from the bot", Modifier.padding(top = 10.dp).fillMaxWidth(), false) { onValueChange(it) }
                // "done" replaces the sign button entirely, while the wallet line and message
                // below still show.
                if (statusState.value == "done") {
                    Text("\u2705 Linked! Go back to Telegram and try /price or /alerts.", Modifier.padding(top = 10.dp),
                        style = textStyle(13.5.sp, FontWeight.SemiBold, colors.up))
                } else {
                    // A missing wallet wins over busy: with walletState null the label is "Sign in
                    // to link" even while statusState is "busy".
                    val label = if (walletState.value == null) "Sign in to link"
                        else if (statusState.value == "busy") "Signing\u2026"
                        else "Sign & link wallet"
                    val busy = statusState.value == "busy"
                    // With no wallet the button stays enabled so the user can sign in. With a
                    // wallet it needs non-blank input, so a set wallet and input "  " give false.
                    val active = linkInput.value.isNotBlank() || walletState.value == null
                    // Rebuilt when the wallet value or viewModel changes. It receives the state
                    // holders themselves, not their current values.
                    val onSign = remember(walletState.value, viewModel) { SignLinkAction(viewModel, walletState, linkInput, statusState, messageState) }
                    PrimaryButton(label, Modifier.padding(top = 10.dp).fillMaxWidth().testTag("tg-link"), height = 46.dp, enabled = active,
                        loading = busy, fontSize = 14.sp) { onSign() }
                }
                walletState.value?.let {
                    Text("Wallet: " + AddressFmt.short(it), Modifier.padding(top = 6.dp), style = textStyle(12.sp, color = colors.muted))
                }
                // An empty message hides this line, so clearing messageState removes the text from
                // view.
                if (messageState.value.isNotEmpty()) {
                    Text(messageState.value, Modifier.padding(top = 8.dp), style = textStyle(13.sp, FontWeight.SemiBold, colors.down))
                }
            }
            else -> Column(Modifier.padding(horizontal = 18.dp)) {
                Text("Your wallet stays yours: every trade is approved in your own wallet app.", style = textStyle(13.5.sp, color = colors.muted))
                // A second instance with kind 0 over the same state holders, so the card and this
                // outer column show one set of values.
                val connect = WalletContent(walletState, viewModel, context, linkInput, statusState, messageState, 0)
                SectionCard { with(connect) { invoke() } }
                SectionCard { InfoCards.ALERTS_CARD(this) }
                SectionCard { InfoCards.KEYS_CARD(this) }
                SectionCard { InfoCards.COMMANDS_CARD(this) }
                Text("Meme coins are very risky. Prices can go to zero. Only trade what you can afford to lose.", Modifier.padding(top = 12.dp),
                    style = textStyle(11.5.sp, color = colors.dim))
            }
        }
    }
}
