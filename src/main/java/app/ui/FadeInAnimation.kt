/*
 * Springs the given alpha to 1 with damping below 1, so it overshoots a little, and suspends until
 * the animation ends.
 */
package app.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

suspend fun FadeInAnimation(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.animateTo(1f, spring(dampingRatio = 0.55f, stiffness = 220f))
}
