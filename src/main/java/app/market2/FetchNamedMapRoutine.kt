/*
 * When values is null, fetches coin locks for the first element of each names pair into result.
 */
package app.market2

import androidx.compose.runtime.MutableState

internal suspend fun fetchNamedMapRoutine(
    values: Map<*, *>?,
    names: List<Pair<String, *>>,
    result: MutableState<Map<*, *>?>
) {
    if (values != null) return
    result.value = SiteApi.fetchCoinLocks(names.map { item -> item.first })
}
