/*
 * Streams a cached preference to a collector. It reads the current state in the owner's scope and
 * emits its value, throws on an error or failure state, or returns without emitting when the state
 * is empty. It then forwards later cache values.
 */
package app.preferences

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.withContext

/**
 * Emits the stored value to a collector, then the values that follow it in the cache.
 */
class PreferenceWriter(
    private val owner: PreferencesOwner,
) {

    suspend fun write(collector: FlowCollector<Any?>) {
        val startState = withContext(owner.scope.coroutineContext) { owner.readState() }
        when (startState) {
            is PrefValue -> collector.emit(startState.value)
            is PrefError -> throw IllegalStateException(
                "This is a bug in DataStore. Please file a bug at: " +
                    "https://issuetracker.google.com/issues/new?component=907884&template=1466542",
            )

            is PrefFailure -> throw startState.failure
            is PrefEmpty -> return
        }
        // takeWhile ends the stream at the first empty state. dropWhile skips leading states equal
        // to the start state, so the value already emitted is not sent twice.
        collector.emitAll(
            owner.cache.flow
                .takeWhile { it !is PrefEmpty }
                .dropWhile { it == startState }
                .map { (it as PrefValue).value },
        )
    }
}
