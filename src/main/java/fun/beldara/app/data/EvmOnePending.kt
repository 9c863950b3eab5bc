/*
 * Fetches the public market list; exceptions become null, which evmOne treats as no answer.
 */
package `fun`.beldara.app.data

internal suspend fun Repository.evmOnePending(chain: String, kind: String): List<TrendToken>? =
    runCatching { pub.list(chain, kind) }.getOrNull()
