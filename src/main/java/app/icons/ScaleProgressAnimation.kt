/*
 * Settles a progress value once it is released. Logging the analytics event and calling onComplete
 * happen in that order, only on the finishing path.
 */
package app.icons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import app.analytics.Analytics
import kotlinx.coroutines.CoroutineScope

class ScaleProgressAnimation(
    val scaleAnimatable: Animatable<Float, AnimationVector1D>,
    val targetScale: Float,
    val onComplete: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Released close enough to the end: finish and complete; otherwise spring back to the start.
        if (scaleAnimatable.value >= targetScale * 0.92f) {
            // For example, with targetScale 1.0, a value of 0.93 finishes and 0.91 springs back.
            val animationSpec = tween<Float>(durationMillis = 90)
            scaleAnimatable.animateTo(targetScale, animationSpec)
            // These calls run only after the 90 ms tween ends, so if the coroutine is cancelled
            // during it, neither runs.
            Analytics.logEvent()
            onComplete.invoke()
        } else {
            val animationSpec = spring<Float>(dampingRatio = 0.6f)
            scaleAnimatable.animateTo(0f, animationSpec)
        }
    }
}
