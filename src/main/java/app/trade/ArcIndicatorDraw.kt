/*
 * Draws one dot for each arc entry around the centre of the canvas. The shared progress value sets
 * each dot's distance, opacity and size, so as progress animates the dots move outward, shrink and
 * fade.
 */
package app.trade

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.math.cos
import kotlin.math.sin

class ArcIndicatorDraw(
    val progress: Animatable<Float, AnimationVector1D>,
    val alwaysDraw: Boolean,
    val arcs: List<Triple<Float, Float, Color>>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // Once progress reaches 1 the dots are fully transparent, so drawing is skipped unless
        // alwaysDraw is set.
        if (progress.value < 1f || alwaysDraw) {
            val cx = scope.size.width / 2f
            val cy = scope.size.height / 2f
            arcs.forEach { arc ->
                val startAngle = arc.first
                val wedge = arc.second
                val color = arc.third
                val sweep = progress.value * wedge
                // Distance is width times progress times wedge times 0.45. For example, width
                // 200px, wedge 1 and progress 0.5 give len 45px, which puts a 0-degree dot 45px
                // right of centre.
                val len = scope.size.width * sweep * 0.45f
                val angle = Math.toRadians(startAngle.toDouble())
                val fadedColor = color.copy(alpha = (1f - progress.value).coerceIn(0f, 1f))
                val sz = with(scope) { 4.dp.toPx() }
                // Radius shrinks from 4dp at progress 0 to 2dp at progress 1; at progress 0.5 it
                // is 3dp.
                val weight = (1f - progress.value * 0.5f) * sz
                // Dots are spread on a flattened ellipse around the centre.
                val squash = 0.45f
                scope.drawCircle(
                    color = fadedColor,
                    radius = weight,
                    center = Offset(cx + (cos(angle) * len).toFloat(), cy + (sin(angle) * len * squash).toFloat())
                )
            }
        }
    }
}
