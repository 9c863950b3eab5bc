/*
 * A replacement span that draws nothing and gets its size from measurement. getSize marks it laid
 * out, stores the paint's integer font metrics and sets width and height. It then copies those
 * metrics into the caller's fm, deepening the ascent so the line is at least height tall. Reading
 * width or height before getSize has run throws IllegalStateException.
 */
package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class PlaceholderSpan : ReplacementSpan() {

    var width: Int = 0
        get() = if (laidOut) field else throw IllegalStateException("PlaceholderSpan is not laid out yet.")
        private set

    lateinit var fontMetrics: Paint.FontMetricsInt
        private set

    var height: Int = 0
        get() = if (laidOut) field else throw IllegalStateException("PlaceholderSpan is not laid out yet.")
        private set
    private var laidOut = false

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        laidOut = true
        val textSizePx = paint.textSize
        fontMetrics = paint.fontMetricsInt

        // Throws IllegalArgumentException when descent is not below ascent, and laidOut is already
        // true by then.
        require(
            fontMetrics.run { descent > ascent }
        ) { "Invalid fontMetrics: line height can not be negative." }
        // ceil(0.0) is 0, so width, height and the returned size are all zero.
        width = ceil(0.0).toInt()
        height = ceil(0.0).toInt()
        fm?.run {
            ascent = fontMetrics.ascent
            descent = fontMetrics.descent
            leading = fontMetrics.leading
            // With height 0, an ascent of -15 stays as it is, because -15 is not above 0.
            if (ascent > -height) {
                ascent = -height
            }
            // top and bottom are widened so they still cover the adjusted ascent and descent.
            top = min(fontMetrics.top, ascent)
            bottom = max(fontMetrics.bottom, descent)
        }
        return width
    }

}
