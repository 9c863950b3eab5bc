/*
 * Stores a new Long value and, unless it is unchanged or replaces zero, flashes by fading the
 * animatable linearly from 1 to 0 over 280 ms.
 */
package app.icons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.syncValue(targetValue: Long, flow: Animatable<Float, AnimationVector1D>, valueState: MutableState<Long>) {
    if (targetValue == valueState.value) return

    val wasZero = valueState.value == 0L
    // The new value is written before the animation starts, so it is already visible while the
    // flash runs.
    valueState.value = targetValue

    if (wasZero) return  // first value: store it without flashing

    // Snapping first restarts the fade from full even when an earlier fade is still running.
    flow.snapTo(1f)
    flow.animateTo(0f, tween(280, easing = LinearEasing))
}
