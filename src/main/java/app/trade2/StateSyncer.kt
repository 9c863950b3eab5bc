/*
 * Coroutine body that marks the trade state busy, sends the stored auth prompt if one exists, then
 * refreshes, clearing busy afterward.
 */
package app.trade2

import app.auth.flows.AuthStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class StateSyncer(
    private val watcher: TradeViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val state = watcher.state
        // Set busy flag
        state.update { it.copy(busy = true) }
        try {
            val prompt = AuthStore.current.value
            // No message is sent when the store holds null, but refresh still runs.
            if (prompt != null) {
                watcher.sendMessage(prompt)
            }
            watcher.refresh()
        } finally {
            // Busy is cleared even if sendMessage or refresh throws.
            state.update { it.copy(busy = false) }
        }
    }
}
