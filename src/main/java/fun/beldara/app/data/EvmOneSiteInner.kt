/*
 * Unwraps the tokens from the site API's list response; errors propagate to evmOneSite.
 */
package `fun`.beldara.app.data

internal suspend fun Repository.evmOneSiteInner(chain: String, kind: String, w: String): List<TrendToken> =
    api.evmList(chain, kind, w).tokens
