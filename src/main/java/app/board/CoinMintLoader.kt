package app.board

import `fun`.beldara.app.data.MfRow
import `fun`.beldara.app.data.Trade
import kotlinx.coroutines.CoroutineScope

/** The row's mint paired with its loaded coin, or null when the lookup fails. */
class CoinMintLoader(
  private val row: MfRow,
  private val owner: LeaderboardViewModel,
) : suspend (CoroutineScope) -> Pair<String, List<Trade>>? {
  /**
   * Any failure becomes null, so one bad mint drops out instead of failing the whole batch.
   */
  override suspend fun invoke(scope: CoroutineScope): Pair<String, List<Trade>>? =
    runCatching { row.coin.mint to owner.repo.coin(row.coin.mint).second }.getOrNull()
}
