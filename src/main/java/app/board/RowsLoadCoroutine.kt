package app.board

import `fun`.beldara.app.data.MfRow
import `fun`.beldara.app.data.Trade
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/** Loads the coins of the first 12 sorted rows in parallel and drops failed lookups. */
class RowsLoadCoroutine(
  private val rows: List<MfRow>,
  private val owner: LeaderboardViewModel,
) : suspend (CoroutineScope) -> List<Pair<String, List<Trade>>> {
  /**
   * Only the first 12 rows in SortComparator(3) order are looked up. The result keeps that order
   * but can hold fewer than 12 pairs.
   */
  override suspend fun invoke(scope: CoroutineScope): List<Pair<String, List<Trade>>> =
    rows.sortedWith(SortComparator(3)).take(12).map { row ->
        scope.async(block = CoinMintLoader(row, owner))
      }.awaitAll().filterNotNull()
}
