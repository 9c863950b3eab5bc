/*
 * Installs a pointer-input loop that hands the event scope to a PendingItemsCollector. That loop
 * runs until the coroutine is cancelled, updating pendingState on every event.
 */
package app.market.movers

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/** Launches [PendingItemsCollector]. */
class PendingCollectorLauncher(
    private val pendingState: MutableState<Boolean>
) {
    suspend fun launch(node: PointerInputScope) {
        node.awaitPointerEventScope {
            with(PendingItemsCollector(pendingState)) { collect() }
        }
    }
}
