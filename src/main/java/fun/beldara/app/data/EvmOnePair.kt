/*
 * Pairs a finished Deferred with its result for evmOne's select loop.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.Deferred

internal fun evmOnePair(site: Deferred<List<TrendToken>?>, list: List<TrendToken>?): Pair<Deferred<List<TrendToken>?>, List<TrendToken>?> =
    site to list
