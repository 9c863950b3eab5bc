/*
 * A zero-margin span that acts only on the last line of a layout when that line is ellipsized. It
 * shifts the canvas right by that line's ellipsis width plus its remaining width, both taken from
 * the textlayout helpers.
 */
package app.span

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import textlayout.ellipsisWidth
import textlayout.lineRemainingWidth

class EllipsisIndentSpan : LeadingMarginSpan {
    override fun getLeadingMargin(first: Boolean): Int = 0

    override fun drawLeadingMargin(
        c: Canvas?,
        p: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        layout ?: return
        p ?: return
        val line = layout.getLineForOffset(start)
        // Any line before the final one returns with the canvas untouched.
        if (line != layout.lineCount - 1) return
        if (layout.getEllipsisCount(line) <= 0) return
        val ellipsisWidth = layout.ellipsisWidth(line, p)
        val lineRemaining = layout.lineRemainingWidth(line, p)
        val indent = ellipsisWidth + lineRemaining
        // A zero total leaves nothing to shift, so translate is skipped.
        if (indent == 0f) return
        c!!.translate(indent, 0f)
    }
}
