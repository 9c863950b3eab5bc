/*
 * Animates the value linearly from wherever it is to 1 over 900 ms; with reduce motion on it
 * returns at once and leaves the value unchanged.
 */
package app.trade

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

class FadeInAnimation(
    private val reduceMotion: Boolean,
    private val animatable: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!reduceMotion) animatable.animateTo(1f, tween(900, easing = LinearEasing))
    }
}
