/*
 * Draws the selectable chain-filter chip: a 34 dp tall row with rounded corners, holding an
 * optional leading mark followed by a label. Selection switches the fill, border and text colours
 * together. A selected chip's border uses the same colour as its fill, so the border blends into
 * it, while an unselected chip gets the quiet border. The second overload takes the mark as a
 * required icon and forwards to the first, so callers can pass the mark positionally.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme

/** A chain filter chip: [label] after an optional [leading] mark, filled when [selected]. */
@Composable
fun ChainChip(label: String, selected: Boolean, leading: (@Composable () -> Unit)? = null, onClick: () -> Unit) {
    val colors = NeonTheme.colors
    val shape = RoundedCornerShape(14.dp)
    // Clip, background and border all use one shape, so all three share the 14 dp corners.
    Row(
        Modifier.height(34.dp).clip(shape)
            .background(if (selected) colors.pillOn else colors.pillOff, shape)
            .border(1.dp, if (selected) colors.pillOn else colors.quietBorder, shape)
            .pressable(onClick = onClick)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null leading slot adds no child, and spacedBy only puts its 6 dp gaps between children
        // that are present, so the label then starts right at the horizontal padding.
        leading?.invoke()
        Text(label, style = bodyStyle(13.5.sp, FontWeight.SemiBold, if (selected) colors.onPillOn else colors.onPillOff))
    }
}

/** The same chip with its mark given as [icon]. */
@Composable
fun ChainChip(label: String, selected: Boolean, icon: @Composable () -> Unit, onClick: () -> Unit) =
    ChainChip(label, selected, leading = icon, onClick = onClick)
