/*
 * Listens for drag gestures until the pointer-input block is cancelled, and routes start, drag,
 * end and cancel events to handler objects that all share the given state. End and cancel go to
 * separate ToggleAction instances built with different codes.
 */
package app.icons

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.ui.compose.ToggleAction
import app.gestures.DragHandler
import app.ui.InputSanitizer

suspend fun PointerInputScope.loadData(state: MutableState<*>) {
    detectDragGestures(
        onDragStart = InputSanitizer(state, 10),
        onDragEnd = ToggleAction(state, 23),
        onDragCancel = ToggleAction(state, 24),
        onDrag = DragHandler(2, state)
    )
}
