/*
 * Loads a token list via evmOne, falling back to cachedList and then an empty list when that
 * throws or yields null.
 */
package `fun`.beldara.app.data

internal suspend fun Repository.evmListCollect(chain: String, kind: String, win: String): List<TrendToken> {
    val fromMe = runCatching { evmOne(chain, kind, win) }.getOrNull()
    val key = "$chain.$kind"
    return when {
        fromMe != null -> {
            // Empty results are returned but not stored.
            if (fromMe.isNotEmpty()) Snap.put("list.$key", tokListSer, fromMe)
            fromMe
        }
        else -> cachedList(key) ?: emptyList()
    }
}
