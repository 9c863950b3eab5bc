/*
 * Draws the content, then draws a thin border on a rectangle that has rounded corners only at the
 * ends asked for. It is used as a drawWithContent block. A flat end is stretched past the bounds
 * and then clipped off, so only the sides and the rounded ends show a line.
 */
package app.icons

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class DrawOutlineContent(
    val roundTop: Boolean,
    val roundBottom: Boolean,
    val cornerRadius: Dp,
    val color: Color,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        with(scope) {
            drawContent()
            // Stroke width in pixels at the current density, so 2px at density 2.
            val strokePx = 1.dp.toPx()
            // Unrounded edges are pushed outside the clip so that only the rounded ends show a border.
            val topExtra = if (roundTop) 0f else 4 * strokePx
            // Does the same for a flat bottom: the outline grows 4 strokes below the bounds, so
            // its bottom line is clipped away.
            val notchOutset = if (!roundBottom) 4 * strokePx else 0f
            // Width and height shrink by one stroke so that a centred stroke, shifted by half a
            // stroke, stays inside. For example, 100×40px with stroke 2 and both ends flat gives
            // 98×54.
            val outline = RoundedCornerShape(
                topStart = if (roundTop) cornerRadius else 0.dp,
                topEnd = if (roundTop) cornerRadius else 0.dp,
                bottomEnd = if (roundBottom) cornerRadius else 0.dp,
                bottomStart = if (roundBottom) cornerRadius else 0.dp,
            ).createOutline(
                Size(size.width - strokePx, size.height + topExtra + notchOutset - strokePx),
                layoutDirection,
                this,
            )
            // Clips to the component bounds, cutting off the outline edges that were pushed beyond
            // them.
            clipRect {
                // Moves up by topExtra so a flat top lands above the clip, then down half a stroke
                // so the line sits fully inside.
                translate(left = strokePx / 2, top = -topExtra + strokePx / 2) {
                    drawOutline(outline, color, style = Stroke(width = strokePx))
                }
            }
        }
    }
}
