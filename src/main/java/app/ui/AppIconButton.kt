/*
 * Draws a round, tappable icon button with the catalogued icon centred inside it.
 */
package app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.icons.tokenIcon

/** A round 40 dp button showing the catalogued [icon]. */
@Composable
fun AppIconButton(icon: String, tint: Color = Color.White, onClick: () -> Unit) {
    Box(Modifier.size(40.dp).clip(CircleShape).pressable(onClick = onClick), contentAlignment = Alignment.Center) {
        // A 22 dp icon inside the 40 dp circle leaves 9 dp on each side.
        tokenIcon(icon, 22.dp, tint)
    }
}
