package app.board

/**
 * Lists shown on the board, with the refreshing and error flags.
 */
data class BoardState(
  val traders: List<CallerRank>? = null,
  val creators: List<CreatorRank>? = null,
  val coins: List<CoinActivity>? = null,
  val callers: List<CallerRow>? = null,
  val refreshing: Boolean = false,
  val error: Boolean = false,
)
