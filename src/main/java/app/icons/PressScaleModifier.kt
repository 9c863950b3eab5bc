/*
 * Builds a modifier that shrinks the element to 96% while it is pressed and makes it clickable
 * without a visual indication. It can give a haptic tick before onClick runs. One remembered
 * interaction source is shared by the press-state reader and clickable, so the scale follows the
 * real touch.
 */
package app.icons

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalView
import android.view.HapticFeedbackConstants

class PressScaleModifier(
    val enabled: Boolean,
    val feedbackEnabled: Boolean,
    val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val interactionSource = remember { MutableInteractionSource() }
        val pressed by interactionSource.collectIsPressedAsState()
        // Springs between 1 and 0.96 at stiffness 400.
        val scale by animateFloatAsState(
            targetValue = if (pressed) 0.96f else 1f,
            animationSpec = spring(stiffness = 400f),
            label = "press",
        )
        val graphicsReady = modifier.scale(scale)
        val view = LocalView.current
        // Keyed on feedbackEnabled and onClick, so the handler is rebuilt only when one of these
        // changes. The view it uses is the one captured at that time.
        val clickHandler = remember(feedbackEnabled, onClick) {
            {
                // A light key tick before the click when feedback is on.
                if (feedbackEnabled) view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                onClick()
            }
        }
        // While enabled is false, clickable takes no clicks and reports no press, so the scale
        // stays at 1.
        return graphicsReady.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = clickHandler,
        )
    }
}
