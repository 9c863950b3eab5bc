/*
 * Implements slide-to-confirm with one Animatable pixel offset that both moves the knob and sizes
 * the fill behind it, so the two stay in step. Drag deltas snap the offset to a value between zero
 * and travel. On release, a coroutine either confirms and then springs back, or only springs back.
 * The pointer handler restarts whenever active or travel changes.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.tokenIcon
import app.theme.NeonTheme
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

/**
 * Slide to confirm: the knob must be dragged to the far end to call [onConfirm]; let go earlier
 * and it springs back. The track behind the knob fills with [brush] as it moves. While [busy] the
 * knob spins, the track shows [busyText] and takes no drags, as it does when not [enabled].
 * [accent] names the knob's icon.
 */
@Composable
fun SlideButton(
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    busy: Boolean = false,
    busyText: String = label,
    brush: Brush? = null,
    color: Color? = null,
    contentColor: Color? = null,
    accent: String = "chev",
    onConfirm: () -> Unit,
) {
    val colors = NeonTheme.colors
    val knobColor = color ?: colors.accent
    val iconColor = contentColor ?: colors.onAccent
    val knob = 48.dp
    val pad = 4.dp
    val offset = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    val active = enabled && !busy
    // Holding onConfirm in updated state lets the running gesture coroutine call the latest
    // callback without restarting the pointer handler when a new lambda is passed.
    val currentOnConfirm = rememberUpdatedState(onConfirm)
    BoxWithConstraints(
        modifier
            .height(knob + pad * 2)
            .clip(RoundedCornerShape(50))
            .background(colors.pillOff)
            .border(1.dp, colors.quietBorder, RoundedCornerShape(50)),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Travel is the width left after the knob and both paddings, clamped at zero for a track
        // narrower than the knob; a 300 dp track gives 300 − 48 − 8 = 244 dp.
        val travel = with(density) { (maxWidth - knob - pad * 2).toPx() }.coerceAtLeast(0f)
        // The filled part of the track ends under the knob's centre.
        val filled = with(density) { (offset.value.toDp() + knob / 2 + pad) }
        // At rest the fill spans 4 + 24 = 28 dp and peeks out beneath the knob; while busy or
        // disabled it draws at 40% alpha.
        Box(
            Modifier
                .width(filled)
                .height(knob + pad * 2)
                .background(brush ?: SolidColor(knobColor.copy(alpha = 0.22f)), alpha = if (active) 1f else 0.4f),
        )
        // The label starts at 48 + 12 = 60 dp, past the resting knob, so the knob does not cover
        // it at rest.
        Text(
            if (busy) busyText else label,
            Modifier.fillMaxWidth().padding(start = knob + pad * 3, end = 16.dp),
            maxLines = 1,
            style = bodyStyle(14.sp, FontWeight.SemiBold, if (enabled || busy) colors.ink else colors.dim),
        )
        Box(
            Modifier
                .padding(pad)
                .offset { IntOffset(offset.value.roundToInt(), 0) }
                .size(knob)
                .clip(CircleShape)
                .background(if (enabled || busy) knobColor else colors.quiet)
                .pointerInput(active, travel) {
                    // Returning here attaches no drag detector, so a disabled or busy knob cannot
                    // be moved.
                    if (!active) return@pointerInput
                    detectHorizontalDragGestures(
                        onDragEnd = {
                            scope.launch {
                                // Release confirms from 98% of travel, so a drag that stops a few
                                // pixels short still counts; the knob snaps to the end before the
                                // callback runs, then animates back to zero either way.
                                if (offset.value >= travel * 0.98f) {
                                    offset.snapTo(travel)
                                    currentOnConfirm.value()
                                }
                                offset.animateTo(0f)
                            }
                        },
                        onDragCancel = { scope.launch { offset.animateTo(0f) } },
                    ) { _, dx ->
                        scope.launch { offset.snapTo((offset.value + dx).coerceIn(0f, travel)) }
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            // A busy knob shows a spinner in the icon colour instead of the icon; a disabled knob
            // draws the icon dimmed.
            if (busy) {
                CircularProgressIndicator(Modifier.size(20.dp), color = iconColor, strokeWidth = 2.dp)
            } else {
                tokenIcon(accent, 20.dp, if (enabled) iconColor else colors.dim)
            }
        }
    }
}
