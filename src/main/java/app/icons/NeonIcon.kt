package app.icons

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.unit.Dp

/**
 * Draws a catalogued icon: its path list from [IconCatalog], stroked on a 24×24 grid scaled to
 * [size]. An unknown name draws nothing.
 */
@Composable
fun NeonIcon(name: String, size: Dp, color: Color, modifier: Modifier = Modifier) {
    val paths = remember(name) {
        IconCatalog.icons[name].orEmpty().map { PathParser().parsePathString(it).toPath() }
    }
    Canvas(modifier.size(size)) {
        scale(this.size.minDimension / 24f, pivot = Offset.Zero) {
            paths.forEach {
                drawPath(it, color, style = Stroke(width = 2f, cap = StrokeCap.Round, join = StrokeJoin.Round))
            }
        }
    }
}
