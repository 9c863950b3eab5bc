package app.market.movers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/** Keeps [hasPendingState] true while any pointer of the latest event is pressed. */
class PendingItemsCollector(
    private val hasPendingState: MutableState<Boolean>
) {
    /**
     * Loops until the surrounding pointer scope is cancelled.
     */
    suspend fun AwaitPointerEventScope.collect() {
        while (true) {
            // Reads in the Main pass without consuming, so other handlers still get the same
            // events.
            val event = awaitPointerEvent(PointerEventPass.Main)
            // False as soon as no pointer in the event is pressed.
            val hasPending = event.changes.any { it.pressed }
            hasPendingState.value = hasPending
        }
    }
}
