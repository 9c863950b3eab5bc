/*
 * Refreshes the repository's stats map, keyed by mint, by requesting chunks of 50 mints
 * concurrently; a non-empty cache under 30s old is kept.
 */
package `fun`.beldara.app.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadStats(repository: Repository, now: Long, all: List<Coin>) {
    if (now - repository.statsAt <= 30_000L && repository.statsCache.isNotEmpty()) return

    // If any chunk fails, the cache and its timestamp stay unchanged.
    runCatching {
        repository.statsCache = all.chunked(50).map { chunk ->
            async {
                val mints = chunk.joinToString(",") { it.mint }
                repository.api.stats(mints).stats.entries
            }
        }.flatMap { deferred ->
            deferred.await()
        }.associate { it.key to it.value }
        repository.statsAt = now
    }
}
