/*
 * Springs alpha to 0 with damping 0.7 only when animated is false. When it is true, the call
 * returns without touching the animatable.
 */
package app.icons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

class FadeOutAnimation(
    val animated: Boolean,
    val alphaAnimatable: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!animated) {
            val targetValue = 0f
            val animationSpec = spring<Float>(dampingRatio = 0.7f)
            // Suspends until the spring settles, or until another animation on this animatable
            // takes over.
            alphaAnimatable.animateTo(targetValue, animationSpec)
        }
    }
}
