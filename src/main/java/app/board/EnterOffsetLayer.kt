/*
 * Acts as a graphics-layer block that fades content in and slides it upward as progress runs from
 * 0 to 1.
 */
package app.board

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

class EnterOffsetLayer(
    private val progressState: State<Float>,
    private val kind: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        val value = progressState.value
        scope.alpha = value
        if (kind == 0) {
            // For example, a progress of 0.5 gives 12 pixels, and the offset reaches 0 at full
            // progress.
            scope.translationY = (1 - value) * 24.0f
        } else {
            scope.translationY = (1 - value) * 60.0f
        }
    }
}
