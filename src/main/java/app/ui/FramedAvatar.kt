/*
 * Draws content inside a fixed-size circular box. When a frame is given, it adds a 4dp ring
 * coloured from the frame's c list: several colours make a sweep gradient, one makes a solid ring,
 * and none adds no ring.
 */
package app.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.market2.Frame

/** An avatar of [size]; a worn [frame] rings it in the frame's colours. */
@Composable
fun FramedAvatar(frame: Frame?, size: Dp, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // Each entry is cast to Number and read as a Long colour value; a null frame or a null list
    // gives an empty list, so no ring is drawn.
    val colors = frame?.c?.map { Color((it as Number).toLong()) }.orEmpty()
    val ring = when {
        // The 6dp padding after the border keeps content inside the 4dp ring with a 2dp gap.
        colors.size > 1 -> Modifier.border(4.dp, Brush.sweepGradient(colors), CircleShape).padding(6.dp)
        colors.size == 1 -> Modifier.border(4.dp, colors[0], CircleShape).padding(6.dp)
        else -> Modifier
    }
    // The caller's modifier comes first, then the size, then the ring, so the ring is drawn inside
    // the given size.
    Box(modifier.size(size).then(ring), contentAlignment = Alignment.Center) { content() }
}
