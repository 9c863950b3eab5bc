/*
 * Runs as a pointer-input block that connects horizontal drag detection to swipe handlers. The
 * handlers share one coroutine scope and one offset animatable. Drag moves go to SwipeDragHandler,
 * a release goes to SwipeReleaseHandler together with onClick, and a cancel goes to ActionRunner.
 */
package app.icons

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.compose.ActionRunner
import kotlinx.coroutines.CoroutineScope

class TapGestureHandler(
    val enabled: Boolean,
    val completed: Boolean,
    val coroutineScope: CoroutineScope,
    val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    val maxOffset: Float,
    val onClick: () -> Unit,
    val dragState: MutableFloatState,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(pointerScope: PointerInputScope) {
        // Horizontal swipe is only tracked while enabled and not yet completed.
        if (enabled && !completed) {
            // Keeps handling gestures until the block is cancelled. The flags are read once at
            // start, so a change applies only when the block restarts. When the check fails, the
            // block returns at once.
            pointerScope.detectHorizontalDragGestures(
                onDragEnd = SwipeReleaseHandler(coroutineScope, offsetAnimatable, maxOffset, onClick),
                onDragCancel = ActionRunner(coroutineScope, 13, offsetAnimatable),
                onHorizontalDrag = SwipeDragHandler(coroutineScope, offsetAnimatable, maxOffset, dragState),
            )
        }
    }
}
