/*
 * Static helpers that pass fixed arguments to Android text cursor, canvas and TLS socket calls.
 */
package app.ui.core;

import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ssl.SSLSockets;
import android.text.TextPaint;

import javax.net.ssl.SSLSocket;

/** Thin wrappers around newer platform APIs. */
public abstract class PlatformCompat {
    /**
     * Measures over the context from 0 to contextEnd, left to right; CURSOR_AFTER gives the next
     * valid cursor position after offset, so it never lands inside one grapheme.
     */
    public static int textRunEndOffset(TextPaint textPaint, CharSequence text, int contextEnd, int offset) {
        return textPaint.getTextRunCursor(text, 0, contextEnd, false, offset, Paint.CURSOR_AFTER);
    }

    public static void drawBlendColor(Canvas canvas, BlendMode blendMode) {
        // Color 0 is fully transparent, so the effect comes from the blend mode alone; CLEAR, for
        // example, wipes the canvas.
        canvas.drawColor(0, blendMode);
    }

    public static int textRunStartOffset(TextPaint textPaint, CharSequence text, int contextEnd, int offset) {
        return textPaint.getTextRunCursor(text, 0, contextEnd, false, offset, Paint.CURSOR_BEFORE);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        // Turns on TLS session tickets for this socket, which allows session resumption.
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
