/*
 * Fills a full-height strip from the left edge with seed at 7% alpha, its width being fraction
 * clamped to 0.02–1 of the canvas width.
 */
package app.ui

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class DrawGlow(val fraction: Float, val seed: Color) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? { val d = p1 as DrawScope; d.drawRect(seed.copy(alpha = 0.07f), size = Size(fraction.coerceIn(0.02f, 1f) * d.size.width, d.size.height)); return Unit }
}
