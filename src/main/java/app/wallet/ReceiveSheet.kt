/*
 * Renders the receive panel as column content: title and warning, optional chain chips, a QR code
 * of the deposit address with a chain-logo badge, a tappable address row and a copy button. The
 * token, network, chain list and address are fixed when the sheet is built. Only the shared
 * selection state changes, and it drives the chip highlight, the badge logo and the Solana deposit
 * hint. Content must run inside a ColumnScope because the QR box uses align(CenterHorizontally).
 */
package app.wallet

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.ChainIcon as ChainLogo
import app.icons.tokenIcon as NeonIcon
import app.theme.neonColors
import app.ui.NeonButton
import app.ui.ChainChip as NeonChip
import app.ui.bodyStyle
import app.ui.labelStyle
import app.ui.pressable
import app.ui.panel as roundedPanel
import app.ui.titleStyle
import `fun`.beldara.app.data.EvmChains

/**
 * Only the first element of each chains pair is used here, as a chain key. selection holds the
 * chosen key, and the chips write to it.
 */
class ReceiveSheet(
    private val tokenSymbol: String,
    private val networkName: String,
    private val chains: List<Pair<String, String>>,
    private val depositAddress: String,
    private val context: Context,
    private val selection: MutableState<String>
) {
    @Composable
    fun ColumnScope.Content() {
        Text("Receive", style = titleStyle(22.sp))
        Text(
            "Send only $tokenSymbol or tokens on $networkName to this address.",
            Modifier.padding(top = 4.dp),
            style = bodyStyle(13.5.sp, color = neonColors().muted)
        )
        // With a single chain there is nothing to pick, so no chips are shown and selection keeps
        // whatever value the caller gave it.
        if (chains.size > 1) {
            Row(Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                chains.forEach { (key, _) ->
                    val label = if (key == "solana") "Solana" else EvmChains.ALL.first { it.key == key }.short
                    NeonChip(
                        label,
                        selected = selection.value == key,
                        icon = { ChainLogo(key, 16, null) },
                        onClick = { selection.value = key }
                    )
                }
            }
        }
        // Keyed on depositAddress, so the QR is encoded again only when the address changes and
        // not on each recomposition, such as after a chip tap.
        val qrImage = remember(depositAddress) { encodeQrCode(depositAddress).asImageBitmap() }
        Box(
            Modifier
                .padding(top = 18.dp)
                .align(Alignment.CenterHorizontally)
                .size(232.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(Color.White)
                .padding(14.dp)
        ) {
            // The outer box is 232dp with 14dp padding on each side, which leaves a 204dp white
            // square. ContentScale.Fit scales the QR into it and keeps its aspect ratio.
            Image(
                remember(qrImage) { BitmapPainter(qrImage) },
                "QR code",
                Modifier.fillMaxSize(),
                Alignment.Center,
                ContentScale.Fit,
                1f,
                null
            )
            // Chain logo badge over the middle of the QR code
            Box(
                Modifier
                    .align(Alignment.Center)
                    .size(44.dp)
                    .clip(CircleShape)
                    .background(Color.White)
                    .padding(4.dp)
            ) {
                // The 44dp circle minus 4dp padding per side leaves 36dp, which is the size passed
                // here. The logo follows the selected chain, not the address.
                ChainLogo(selection.value, 36, null)
            }
        }
        // Tapping this panel copies the same address as the button below, so both copy paths stay
        // identical.
        Row(
            Modifier.padding(top = 18.dp).fillMaxWidth().roundedPanel(16.dp)
                .pressable { copyToClipboard(context, depositAddress) }
                .padding(horizontal = 14.dp, vertical = 13.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the address the width left over after the 10dp spacer and the 18dp
            // icon, and long addresses wrap to at most two lines.
            Text(
                depositAddress,
                Modifier.weight(1f),
                maxLines = 2,
                style = labelStyle(13.sp, FontWeight.Medium, neonColors().text)
            )
            Spacer(Modifier.width(10.dp))
            NeonIcon("copy", 18.dp, neonColors().accent)
        }
        // The hint appears only when the selected key is exactly "solana".
        if (selection.value == "solana") {
            Text(
                "To deposit: buy SOL on any exchange (Coinbase, Binance, Kraken\u2026) and withdraw it to this address on the Solana network. It shows up here in seconds.",
                Modifier.padding(top = 12.dp),
                style = bodyStyle(12.5.sp, color = neonColors().muted).copy(lineHeight = 18.sp)
            )
        }
        Spacer(Modifier.height(16.dp))
        NeonButton(
            "Copy address",
            Modifier.fillMaxWidth(),
            "copy",
            54.dp,
            18.dp,
            onClick = { copyToClipboard(context, depositAddress) }
        )
    }
}
