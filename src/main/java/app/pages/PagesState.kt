/*
 * Immutable page state; the loops and collectors replace it through copy.
 */
package app.pages

import `fun`.beldara.app.data.CallsResp
import `fun`.beldara.app.data.MfRow
import `fun`.beldara.app.data.TrendToken

data class PagesState(
  val rows: List<MfRow>?,
  val calls: CallsResp?,
  val watch: List<TrendToken>,
  val watchLoaded: Boolean,
  val refreshing: Boolean,
)
