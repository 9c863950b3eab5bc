/*
 * Draws the bubble map onto a Compose DrawScope, which is cast from the lambda's argument. All
 * link lines are stroked first, so every bubble fill and ring is painted over them. Positions come
 * from calculateBubbleOffset using size and the pan state, and each radius is multiplied by
 * radiusScale's current value. selectedBubble is only read here, to choose the ring's strength.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.bubbles.calculateBubbleOffset
import app.bubbles.getCurveColor
import app.theme.NeonTheme
import java.util.Locale
import kotlin.math.max

/**
 * Canvas draw block for the bubble map: lines between linked holders, then each
 * bubble as a radial fill with a ring and, when large enough, a percentage label.
 */
class BubbleCanvasDrawer(
	val links: List<Pair<String, String>>,
	val bubbles: List<Bubble>,
	val bubblesById: Map<String, Bubble>,
	val size: Float,
	val pan: State<Float>,
	val radiusScale: Animatable<Float, AnimationVector1D>,
	val textMeasurer: TextMeasurer,
	val selectedBubble: MutableState<Bubble?>
) : (Any?) -> Any? { override fun invoke(receiver: Any?): Any? {
	val scope = receiver as DrawScope
	// Lines between linked holders.
	for ((fromId, toId) in links) {
		// A link is skipped when either end has no bubble in bubblesById.
		val a = bubblesById[fromId] ?: continue
		val b = bubblesById[toId] ?: continue
		scope.drawLine(
			color = NeonTheme.colors.link.copy(alpha = 0.35f),
			start = calculateBubbleOffset( size, pan, a),
			end = calculateBubbleOffset( size, pan, b),
			strokeWidth = size * 1.4f,
		)
	}

	for (b in bubbles) {
		val color = getCurveColor( b.role)
		val center = calculateBubbleOffset( size, pan, b)
		// This scaled radius drives the fill, the ring and both label thresholds; e.g. b.r 20 with
		// scale 0.5 gives 10.
		val r = b.r * radiusScale.value
		// Bubble is a data class, so this compares every field, including the holder row, not
		// identity.
		val sel = selectedBubble.value == b
		// Radial fill in the role colour.
		val brush = Brush.radialGradient(
			listOf(color.copy(alpha = 0.55f), color.copy(alpha = 0.22f)), center, max(r, 1f),
		)
		// The gradient radius above is clamped to at least 1 while the circle uses r unclamped, so
		// a scale near 0 still gives a usable brush.
		scope.drawCircle(brush, r, center)
		// Ring — stronger when selected.
		scope.drawCircle(
			color = color.copy(alpha = if (sel) 1f else 0.7f),
			radius = r, center = center,
			style = Stroke(width = (if (sel) 2.6f else 1.3f) * size),
		)
		// Label inside large-enough bubbles.
		if (r > 16 * size) {
			// Locale.US keeps '.' as the decimal mark; pct 12.345 becomes "12.3%".
			val label = "%.1f%%".format(Locale.US, b.h.pct)
			// With size 2 and r 40, r exceeds 32 but not 60, so the label uses 9.5 sp.
			val style = Components.textStyle(
				if (r > 30 * size) 11.sp else 9.5.sp,
				FontWeight.SemiBold,
				NeonTheme.colors.text,
			)
			val layout = textMeasurer.measure(label, style)
			// Subtracting half the measured width and height centres the text on the bubble.
			scope.drawText(
				layout,
				topLeft = Offset(
					center.x - layout.size.width / 2f,
					center.y - layout.size.height / 2f,
				),
			)
		}
	}
	return Unit
} }
