/*
 * Lays out an optional 18dp icon and a 15sp label in a centred row. The row is clipped to a
 * rounded shape with the theme's pillOn fill and is clickable over its whole area.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.tokenIcon
import app.theme.NeonTheme

/**
 * The filled pill: pillOn background, onPillOn label, an optional catalogued icon before the
 * label.
 */
@Composable
fun PillButton(
    text: String,
    modifier: Modifier = Modifier,
    icon: String? = null,
    height: Dp = 48.dp,
    cornerRadius: Dp = 16.dp,
    onClick: () -> Unit,
) {
    val colors = NeonTheme.colors
    val shape = RoundedCornerShape(cornerRadius)
    // There is no enabled or loading state here, so every tap reaches onClick. Clip comes before
    // clickable, so the press indication stays inside the rounded shape.
    Row(
        modifier = modifier
            .height(height)
            .clip(shape)
            .background(colors.pillOn, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // spacedBy(8dp) adds a gap only between children, so without an icon the label is simply
        // centred in the row.
        if (icon != null) tokenIcon(icon, 18.dp, colors.onPillOn)
        // The label has no line limit, unlike PrimaryButton's one line.
        Text(text, style = bodyStyle(15.sp, FontWeight.SemiBold, colors.onPillOn))
    }
}
