/*
 * Calls the repository's evmFlag only when a collected Boolean is true; false values are ignored.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.flow.FlowCollector

internal class BooleanFlagCollector<T>(
	private val repository: Repository
) : FlowCollector<Boolean> {

	override suspend fun emit(value: Boolean) {
		if (value) {
			repository.evmFlag()
		}
	}
}
