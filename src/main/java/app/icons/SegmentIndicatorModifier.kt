/*
 * Styles one segment of a vertical stack: the first segment gets rounded top corners, the last
 * gets rounded bottom corners, and the fill is that segment's slice of the theme gradient. The
 * modifier clips, then fills, then adds a DrawOutlineContent border whose flat ends fall outside
 * the clip, so stacked segments read as one outline.
 */
package app.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.NeonTheme

class SegmentIndicatorModifier(
    val cornerRadius: Dp,
    val index: Int,
    val count: Int,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // With count 1, both flags are true and the single segment is rounded on all four corners.
        val previous = index == 0
        val next = index == count - 1
        val shape = RoundedCornerShape(
            topStart = if (previous) cornerRadius else 0.dp,
            topEnd = if (previous) cornerRadius else 0.dp,
            bottomEnd = if (next) cornerRadius else 0.dp,
            bottomStart = if (next) cornerRadius else 0.dp,
        )

        // Each segment shows its own slice of one gradient spread over all segments.
        val startFraction = index.toFloat() / count.coerceAtLeast(1)
        // coerceAtLeast(1) keeps count 0 from dividing by zero. Index 1 of 4 covers fractions 0.25
        // to 0.5.
        val endFraction = (index + 1).toFloat() / count.coerceAtLeast(1)
        // Adjacent segments share the blended colour at their common edge, so the gradient runs on
        // without a seam.
        val startColor = lerp(
            NeonTheme.colors().gradientStart,
            NeonTheme.colors().gradientEnd,
            startFraction,
        )
        val endColor = lerp(
            NeonTheme.colors().gradientStart,
            NeonTheme.colors().gradientEnd,
            endFraction,
        )
        val borderColor = NeonTheme.colors().borderColor

        // The clip comes before the background so the gradient takes the segment's shape.
        val withClip = modifier.clip(shape)
        val filled = withClip.background(
            Brush.verticalGradient(
                listOf(
                    startColor,
                    endColor,
                ),
            ),
        )

        // Rebuilt only when the corners, radius or border colour change.
        val outlineDrawer = remember(previous, next, cornerRadius, borderColor) {
            DrawOutlineContent(
                roundTop = previous,
                roundBottom = next,
                cornerRadius = cornerRadius,
                color = borderColor,
            )
        }
        return filled.drawWithContent(outlineDrawer)
    }
}
