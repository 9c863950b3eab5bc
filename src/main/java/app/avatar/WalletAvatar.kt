/*
 * Draws a round avatar whose color comes from the wallet string, so the same wallet always gets
 * the same color, with the name's first letter in white.
 */
package app.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Round avatar: the name's first letter on a color picked from the wallet. */
@Composable
fun WalletAvatar(wallet: String, name: String, size: Int) {
    // hashCode can be negative, so the remainder is shifted into 0..359; for example, a hash of
    // -725 gives -725 % 360 = -5, then (-5 + 360) % 360 = 355.
    val hue = ((wallet.hashCode() % 360) + 360) % 360
    Box(
        Modifier.size(size.dp).background(Color.hsv(hue.toFloat(), 0.45f, 0.7f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // An empty name shows no letter; the text size is 42% of the circle, so size 30 gives 12.6
        // sp.
        Text(
            name.take(1).uppercase(),
            style = TextStyle(fontSize = (size * 0.42f).sp, fontWeight = FontWeight.Bold, color = Color.White),
        )
    }
}
