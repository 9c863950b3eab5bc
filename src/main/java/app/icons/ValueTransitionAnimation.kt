/*
 * Stores a new number and briefly flashes a colour to show whether it went up or down. The colour
 * snaps to the theme's increase or decrease colour and tweens back to restColor over 1.1 seconds.
 * Only then is the new value stored.
 */
package app.icons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.ui.graphics.Color
import app.theme.NeonTheme
import kotlinx.coroutines.CoroutineScope

class ValueTransitionAnimation(
    val targetValue: Double,
    val animatable: Animatable<Color, AnimationVector4D>,
    val restColor: Color,
    val valueState: MutableDoubleState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val oldValue = valueState.doubleValue
        // An unchanged value, or a zero on either side, is stored at once with no flash. Going
        // from 0.0 to 42.0 is an example.
        if (targetValue == oldValue || oldValue == 0.0 || targetValue == 0.0) {
            valueState.doubleValue = targetValue
            return
        }

        // Flash the rise or fall colour, then fade back to the resting colour.
        val peakColor = if (targetValue > oldValue) {
            NeonTheme.colors().increaseColor
        } else {
            NeonTheme.colors().decreaseColor
        }
        // snapTo stops any colour animation already running, so a new change restarts the flash.
        animatable.snapTo(peakColor)

        val animationSpec = tween<Color>(durationMillis = 1_100)
        animatable.animateTo(restColor, animationSpec)
        // If the coroutine is cancelled during the tween, this line is never reached and the old
        // value stays.
        valueState.doubleValue = targetValue
    }
}
