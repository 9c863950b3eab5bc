package `fun`.beldara.app.data

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.withTimeoutOrNull

/** One endpoint's list. The site gets 1.2s on its own; after that it races the public
 *  market list and the first non-empty answer wins, the other request is cancelled.
 *  [sawEmpty] records that some source answered with an empty list. */
internal suspend fun Repository.evmOne(chain: String, kind: String, w: String): List<TrendToken>? {
    var sawEmpty = false
    val l = coroutineScope {
        val site = async { evmOneSite(chain, kind, w) }
        // The timeout cancels only this wait. The site request keeps running and joins the race
        // below.
        val fast = withTimeoutOrNull(1_200) { evmOneQuick(site) }
        if (!fast.isNullOrEmpty()) return@coroutineScope fast
        val alt = async { evmOnePending(chain, kind) }
        var pend = listOf(site, alt)
        var best: List<TrendToken>? = null
        while (pend.isNotEmpty()) {
            val (who, r) = select<Pair<Deferred<List<TrendToken>?>, List<TrendToken>?>> {
                pend.forEach { d -> d.onAwait { r -> evmOnePair(d, r) } }
            }
            pend = pend - who
            // An empty answer does not win. The loop keeps waiting for the other source.
            if (r != null && r.isEmpty()) sawEmpty = true
            if (!r.isNullOrEmpty()) {
                best = r
                break
            }
        }
        pend.forEach { it.cancel() }
        best
    }
    // Null means no source answered. Empty means one answered empty, and the caller then skips its
    // cache fallback.
    return l ?: if (sawEmpty) emptyList() else null
}
