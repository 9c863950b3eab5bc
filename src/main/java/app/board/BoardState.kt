package app.board

import `fun`.beldara.app.data.Leader
import `fun`.beldara.app.data.MfRow

/**
 * Lists shown on the board, with the refreshing and error flags.
 */
data class BoardState(
  val traders: List<TraderStat>? = null,
  val creators: List<CreatorStat>? = null,
  val coins: List<MfRow>? = null,
  val callers: List<Leader>? = null,
  val refreshing: Boolean = false,
  val error: Boolean = false,
)
