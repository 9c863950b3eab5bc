package app.trade2

import `fun`.beldara.app.core.MarketRow
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update

/** Per-row sparklines for the first 30 rows. A failed fetch keeps the row's current sparkline.
 *  Skips a key that already has a sparkline and was fetched within 5 min; fetches run concurrently. */
internal suspend fun MarketViewModel.refreshTask(rows0: List<MarketRow>) = coroutineScope {
  val nowMs = System.currentTimeMillis()
  val fetch = rows0.take(30).filter { row ->
    val cached = state.value.sparks[row.key] != null
    // A key never fetched counts as time 0, so it is always due.
    !cached || (nowMs - (pendingSearches[row.key] ?: 0L)) > 5L * 60_000L
  }
  fetch.map { row ->
    async {
      // The stamp is set before the fetch, so a failed fetch still waits 5 min if a sparkline
      // exists.
      pendingSearches[row.key] = nowMs
      val pts = runCatching { repository.spark(row.key) }.getOrDefault(emptyList())
      // A list with fewer than 3 points, or an unchanged one, leaves the state untouched.
      if (pts.size >= 3 && pts != state.value.sparks[row.key]) state.update { it.copy(sparks = it.sparks + (row.key to pts)) }
    }
  }.awaitAll()
}
