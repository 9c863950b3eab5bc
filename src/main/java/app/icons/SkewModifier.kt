/*
 * Clips an element to rounded corners and fills it with the theme surface colour. It then draws
 * behind the content with a DispatchLambda fed by an endless linear animation. The animated value
 * runs from -1 to 2 over 1.3 seconds, then jumps back to -1 and repeats.
 */
package app.icons

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.unit.Dp
import app.ui.DispatchLambda
import app.theme.NeonTheme

class SkewModifier(
    val cornerRadius: Dp,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The State object itself is passed on below, so this composable never reads the changing
        // value here.
        val shimmerOffset = rememberInfiniteTransition(label = "sh").animateFloat(
            initialValue = -1f,
            targetValue = 2f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 1_300,
                    easing = LinearEasing,
                ),
            ),
            label = "shx",
        )
        val outlined = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(NeonTheme.colors().surfaceColor)

        // Keyed on the state object, so a new DispatchLambda is built only when a different state
        // is supplied.
        val drawInvalidator = remember(shimmerOffset) {
            DispatchLambda(5, shimmerOffset)
        }
        // drawBehind paints under the content but still inside the clip applied above.
        return outlined.drawBehind(drawInvalidator)
    }
}
