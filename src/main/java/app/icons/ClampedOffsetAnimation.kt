/*
 * Moves an offset animatable by a fixed delta at once, with no animation, keeping the result
 * between zero and maxBound.
 */
package app.icons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

class ClampedOffsetAnimation(
    val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    val delta: Float,
    val maxBound: Float,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // For example, value 90, delta 20 and maxBound 100 give 100, and a negative sum gives 0.
        // coerceIn throws if maxBound is below zero.
        val nextValue = (offsetAnimatable.value + delta).coerceIn(0f, maxBound)
        offsetAnimatable.snapTo(nextValue)
    }
}
