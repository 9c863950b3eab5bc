/*
 * Fetches the site list with an 8 second cap; a timeout or exception yields null instead of
 * throwing.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun Repository.evmOneSite(chain: String, kind: String, w: String): List<TrendToken>? =
    runCatching { withTimeoutOrNull(8_000) { evmOneSiteInner(chain, kind, w) } }.getOrNull()
