/*
 * Renders one element of a mixed list, with the layout picked by the kind code fixed at
 * construction: 0 draws a wallet row, 1 a call card, 2 a narrow live-token card, and any other
 * value a game card. Content(index) casts items[index] to the type its kind expects, so a list
 * whose elements don't match throws ClassCastException during composition. Every layout's click
 * passes the same element back through onAction, leaving the caller to decide what a tap does.
 */
package app.icons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import `fun`.beldara.app.data.CallRow
import `fun`.beldara.app.data.FunName
import `fun`.beldara.app.data.HolderRules
import app.avatar.WalletAvatar
import app.calls.CallCard
import app.games.GameCard
import app.autolaunch.GameInfo
import app.market2.LiveRow
import app.theme.NeonTheme
import app.ui.StatusPill
import app.ui.TokenIcon
import app.ui.cardSurface
import app.ui.colorTextStyle
import app.ui.textStyle

class ItemListLambda(private val items: List<Any?>, private val onAction: (Any?) -> Unit, private val kind: Int) {
    @Composable
    fun Content(index: Int) {
        when (kind) {
            0 -> {
                // Kind 0 expects wallet strings, and the one string feeds the avatar, the bold
                // label, the secondary line and the click.
                val w = items[index] as String
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { onAction(w) }.padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    WalletAvatar(w, 36, FunName.of(w))
                    Spacer(Modifier.width(12.dp))
                    // Weight 1 lets the text column take the leftover width, which pushes the
                    // chevron to the row's right edge.
                    Column(Modifier.weight(1f)) {
                        WalletLabel(w, textStyle(15.sp, FontWeight.SemiBold))
                        // hidden holders get a generic label, long addresses are shortened
                        val label = if (HolderRules.isHidden(w)) {
                            "Trader"
                        } else if (w.length > 10) {
                            // Keeps the first and last four characters, so an 11-character
                            // "abcdefghijk" becomes "abcd…hijk", while ten characters or fewer are
                            // shown whole.
                            w.take(4) + "\u2026" + w.takeLast(4)
                        } else {
                            w
                        }
                        Text(label, style = colorTextStyle(12.sp, color = NeonTheme.colors.textSecondary))
                    }
                    AppIcon("chev", 18, NeonTheme.colors.iconTint)
                }
            }
            1 -> {
                val r = items[index] as CallRow
                CallCard(r, onClick = { onAction(r) })
            }
            2 -> {
                val r = items[index] as LiveRow
                // The fixed 120 dp width keeps every token card the same size whatever the symbol,
                // and maxLines 1 below stops a long symbol from making the card taller.
                Column(
                    modifier = Modifier.width(120.dp).cardSurface(18).clickable { onAction(r) }.padding(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val id = r.id
                    val symbol = r.symbol
                    TokenIcon(id, symbol, 48, "solana", 0, null)
                    Text(
                        "\$" + symbol,
                        Modifier.padding(top = 6.dp),
                        maxLines = 1,
                        style = textStyle(13.sp, FontWeight.SemiBold)
                    )
                    val live = r.live
                    // The single live flag picks both the pill text and its colour, so the two
                    // can't disagree.
                    StatusPill(
                        if (live) "\u25cf LIVE" else "Soon",
                        if (live) NeonTheme.colors.positive else NeonTheme.colors.muted,
                        Modifier.padding(top = 4.dp)
                    )
                }
            }
            else -> {
                // This branch indexes the list directly, so any List implementation
                // works here.
                val g = items[index] as GameInfo
                GameCard(g) { onAction(g) }
            }
        }
    }
}
