/*
 * Plays a short decaying wiggle, stepping the value through 14, -12, 9, -6, 3 and back to 0 at 45
 * ms per step, about 270 ms in all. It does nothing when shakeTrigger is not positive or reduce
 * motion is on.
 */
package app.trade

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import app.trade2.CoinState
import kotlinx.coroutines.CoroutineScope

class ShakeAnimation(
    private val settings: CoinState,
    private val reduceMotion: Boolean,
    private val animatable: Animatable<Float, AnimationVector1D>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (settings.shakeTrigger <= 0 || reduceMotion) return
        for (v in listOf(14f, -12f, 9f, -6f, 3f, 0f)) animatable.animateTo(v, tween(45))
    }
}
