/*
 * Draws a tappable tile with the value in bold mono above a smaller muted label, each held to one
 * line.
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme

/** A figure over its label on a tile; a tap runs [onClick]. */
@Composable
fun StatTile(label: String, value: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Padding follows the surface and tap modifiers, so the 12 dp inset is still drawn on the tile
    // and still takes taps.
    Column(modifier.tileSurface(14.dp).tappable(onClick).padding(12.dp)) {
        Text(value, maxLines = 1, style = monoStyle(16.sp, FontWeight.Bold, NeonTheme.colors.ink))
        Text(label, maxLines = 1, style = bodyStyle(12.sp, color = NeonTheme.colors.muted))
    }
}
