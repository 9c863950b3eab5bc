/*
 * Inside a pointer-input scope, passes this scope and a NearestItemFinder built from the list,
 * spacing and size state to e1_2.d, and suspends until that call returns.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import b0.e1_2

object OverlayLauncher {
    suspend fun PointerInputScope.OverlayLauncher(
        list: List<Any?>,
        spacing: Float,
        sizeState: MutableState<Any?>,
    ) {
        e1_2.d(this, null, NearestItemFinder(list, spacing, sizeState))
    }
}
