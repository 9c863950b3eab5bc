/*
 * Gives an element a rounded card look. On light themes it adds a shadow scaled by intensity, then
 * a clipped vertical gradient whose alpha is scaled by intensity, then a 1dp theme border. The
 * shadow sits before the clip so it can draw outside the shape.
 */
package app.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.NeonTheme

class ShimmerModifier(
    val cornerRadius: Dp,
    val intensity: Float,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val shape = RoundedCornerShape(cornerRadius)
        // base is true on a dark theme, and dark themes get no shadow.
        val base = NeonTheme.colors().isDark
        val highlight = Modifier
        val before = if (!base) {
            // For example, intensity 0.5 gives 3dp elevation.
            highlight.shadow(
                elevation = (6 * intensity).dp,
                shape = shape,
                ambientColor = NeonTheme.colors().shadowColor,
                spotColor = NeonTheme.colors().shadowColor,
            )
        } else {
            highlight
        }

        // Each gradient colour keeps its hue and has its own alpha multiplied, so intensity 0
        // leaves the fill transparent and intensity 1 leaves the theme colours unchanged.
        val withBackground = modifier.then(before).clip(shape).background(
            Brush.verticalGradient(
                listOf(
                    NeonTheme.colors().gradientStart.copy(alpha = NeonTheme.colors().gradientStart.alpha * intensity),
                    NeonTheme.colors().gradientEnd.copy(alpha = NeonTheme.colors().gradientEnd.alpha * intensity),
                ),
            ),
        )
        // The border is drawn on top of the fill along the same shape.
        return withBackground.border(
            width = 1.dp,
            color = NeonTheme.colors().borderColor,
            shape = shape,
        )
    }
}
