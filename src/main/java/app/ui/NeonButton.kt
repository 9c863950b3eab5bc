/*
 * A PrimaryButton preset with fixed 16dp corners and a fill running diagonally from the theme's
 * brand colour to brandDeep. The other options pass through unchanged.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.NeonTheme

/** The sheets' main button: the brand gradient with [icon] ([iconSize]) before [text]; a spinner while [loading]. */
@Composable
fun NeonButton(
    text: String,
    modifier: Modifier = Modifier,
    icon: String? = null,
    height: Dp = 52.dp,
    iconSize: Dp = 18.dp,
    fontSize: TextUnit = 16.sp,
    loading: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val colors = NeonTheme.colors
    // glowColor and contentColor are left unset, so PrimaryButton falls back to the accent glow
    // and onAccent content.
    PrimaryButton(
        text, modifier, height, 16.dp, Brush.linearGradient(listOf(colors.brand, colors.brandDeep)),
        enabled = enabled, loading = loading, fontSize = fontSize,
        icon = icon, iconSize = iconSize, onClick = onClick,
    )
}
