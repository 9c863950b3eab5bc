/*
 * Draws a 40dp round header button whose fill and icon style follow [active], with the tap handled
 * by pressable.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import app.theme.NeonTheme

/** A round header button with the catalogued [icon]; [active] fills it. */
@Composable
fun HeaderIcon(icon: String, tint: Color, active: Boolean = false, onClick: () -> Unit) {
    val colors = NeonTheme.colors
    // The clip, fill and border all use CircleShape, so the button is round inside and out;
    // pressable is added last and covers the whole circle.
    Box(
        Modifier.size(40.dp).clip(CircleShape)
            .background(if (active) colors.pillOn else colors.quiet, CircleShape)
            .border(1.dp, colors.quietBorder, CircleShape)
            .pressable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // When active, the icon is drawn in its filled variant to match the pillOn background.
        tokenIcon(icon, 19.dp, tint, filled = active)
    }
}
