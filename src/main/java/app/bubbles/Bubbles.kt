package app.bubbles

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import app.theme.NeonTheme
import app.ui.Bubble
import app.ui.BubbleRole
import kotlin.math.cos
import kotlin.math.sin

/** The bubble's colour for its role. */
fun getCurveColor(role: BubbleRole): Color = when (role) {
    BubbleRole.Curve -> NeonTheme.colors.purple
    BubbleRole.Creator -> NeonTheme.colors.gold
    BubbleRole.You -> NeonTheme.colors.link
    BubbleRole.Linked -> NeonTheme.colors.pink
    BubbleRole.Holder -> NeonTheme.colors.up
}

/**
 * Where a bubble is drawn: its place in dp times [size] (pixels per dp), drifting up to 3 dp on
 * the clock [pan] (radians), each bubble out of step by its phase.
 */
fun calculateBubbleOffset(size: Float, pan: State<Float>, b: Bubble): Offset {
    val t = pan.value + b.phase
    return Offset((b.x + 3f * sin(t)) * size, (b.y + 3f * cos(t * 0.8f)) * size)
}

/** Shared switches that InputSanitizer kinds 22 and 23 write with their toggle's value. */
@JvmField var initialized: Boolean = false
@JvmField var enabled: Boolean = false
