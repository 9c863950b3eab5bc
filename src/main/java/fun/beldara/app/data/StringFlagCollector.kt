/*
 * Calls evmFlag(true) on the repository for every collected string, whatever its content.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.flow.FlowCollector

internal class StringFlagCollector<T>(
	private val repository: Repository
) : FlowCollector<String> {

	override suspend fun emit(value: String) {
		repository.evmFlag(true)
	}
}
