/*
 * Renders one of four fixed info cards, chosen by an index set at construction; the private
 * constructor limits callers to the companion presets. Invoking a card emits a title through
 * TitleText, then either body text, a checkmarked list or StatItem rows.
 */
package app.autolaunch

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class InfoCards private constructor(
    private val index: Int
) {
    @Composable
    operator fun invoke(receiver: ColumnScope) {
        // Only 0, 1 and 2 are matched exactly; any other index, including 3, shows the commands
        // list.
        when (index) {
            // Each safety line gets a checkmark prefix, 6dp top padding and 13sp text.
            0 -> {
                TitleText("Safety", null)
                listOf(
                    "Can’t send SOL to anyone else",
                    "Can’t sell or trade other coins",
                    "Stops at your daily limits",
                    "Pause or withdraw anytime"
                ).forEach { Text("✅ $it", modifier = Modifier.padding(top = 6.dp), style = TextStyle(fontSize = 13.sp)) }
            }
            1 -> TitleText("🔔 Coin alerts", "New coins, big buys, graduations, and ±20% moves on coins you hold. Turn each on or off with /alerts.")
            2 -> TitleText("🔒 We never hold your keys", "The bot never asks for a seed phrase or private key. Trades only happen after you approve them in your own wallet.")
            else -> {
                TitleText("Commands", null)
                // Each pair destructures into a command and its label for one StatItem row.
                listOf(
                    "/buy <coin> <SOL>" to "Buy",
                    "/sell <coin> <%>" to "Sell",
                    "/price <coin>" to "Price & chart",
                    "/alerts" to "Alert settings",
                    "/wallet" to "Linked wallet"
                ).forEach { (k, v) -> StatItem(k, v) }
            }
        }
    }

    companion object {
        val SAFETY_CARD = InfoCards(0)
        val ALERTS_CARD = InfoCards(1)
        val KEYS_CARD = InfoCards(2)
        val COMMANDS_CARD = InfoCards(3)
    }
}
