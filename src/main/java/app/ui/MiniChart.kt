/*
 * Draws a polyline through the points. They are spread evenly across the width and scaled between
 * their minimum and maximum into the height left after the insets.
 */
package app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke

/** A sparkline of [points] in [color], scaled to the box; [inset] px are kept free top and bottom. */
@Composable
fun MiniChart(points: List<Double>, color: Color, modifier: Modifier, inset: Float) {
    Canvas(modifier) {
        // Fewer than two points draw nothing, which also avoids dividing by zero in size - 1.
        if (points.size < 2) return@Canvas
        val lo = points.min()
        // A flat series gets a span of 1, so every point sits on the bottom line at inset + h.
        val span = (points.max() - lo).takeIf { it > 0.0 } ?: 1.0
        val h = size.height - 2 * inset
        val path = Path()
        // Example: points 1, 3, 2 in a 100x50 box with inset 5 give h = 40; x runs 0, 50, 100 and
        // y runs 45, 5, 25.
        points.forEachIndexed { i, v ->
            val p = Offset(size.width * i / (points.size - 1), inset + h - (h * ((v - lo) / span)).toFloat())
            if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y)
        }
        // Stroke width is 1.6dp converted to pixels through the draw scope's density.
        drawPath(path, color, style = Stroke(width = 1.6f * density))
    }
}
