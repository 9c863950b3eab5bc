/*
 * Springs the alpha animatable to 0 with the default spring and suspends until it settles. Unlike
 * FadeOutAnimation, no flag skips it.
 */
package app.icons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring
import kotlinx.coroutines.CoroutineScope

class ResetAlphaAnimation(
    val alphaAnimatable: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val animationSpec = spring<Float>()
        alphaAnimatable.animateTo(0f, animationSpec)
    }
}
