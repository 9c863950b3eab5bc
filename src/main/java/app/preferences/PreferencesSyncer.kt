package app.preferences

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class PreferencesSyncer(
    private val owner: PreferencesOwner,
) {
    /**
     * Forwards every data value to scope. The state observer runs only while the data flow is
     * being collected.
     */
    suspend fun sync(scope: ProducerScope<Any?>) {
        // Started with the first collection of the data flow and cancelled when it completes.
        val updateCollector = scope.launch(start = CoroutineStart.LAZY) {
            PreferencesObserver(owner)
                .observe(this)
        }
        owner.dataFlow
            .onStart { updateCollector.start() }
            .onCompletion { updateCollector.cancel() }
            .collect { scope.send(it) }
    }
}
