/*
 * Builds the board's lazy list as a function over LazyListScope: three fixed rows first, then rows
 * that depend on the list in state, then a footer header and a last row. The stats row, coin
 * header and both MarketListItem rows are added or skipped on each call from state.value, so the
 * item count follows the data.
 */
package app.board

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.ui.compose.ScreenContentLambda
import app.ui.market.MarketListItem
import app.board.WalletStatsItem

/**
 * Items of the board's lazy column; the coin rows are only added when the list has entries.
 */
class BoardColumn(
  private val onBack: () -> Unit,
  private val context: Context,
  private val state: MutableState<BoardScreenState>,
  private val header: CallerProfileLoader,
  private val selection: MutableState<BoardState>,
  private val balance: Double,
  private val onCoinClick: ClickHandler,
) : (LazyListScope) -> Unit {
  override fun invoke(scope: LazyListScope) {
    with(scope) {
      item(content = ComposeLambda(114483608, ScreenContentLambda(onBack, context, state, 12), true))
      item(content = ComposeLambda(1712718785, ScreenContentLambda(header, state, selection, 13), true))
      item(content = ComposeLambda(1297391968, BalanceItem(balance, state), true))
      val list = state.value.list ?: emptyList()
      // The stats row shows when coins exist or the error's first value is above zero; with an
      // empty list and a null error that value falls back to 0 and the row is skipped.
      if (list.isNotEmpty() || (state.value.error?.first ?: 0) > 0) {
        item(content = ComposeLambda(-903396323, WalletStatsItem(context, list, state, selection, 8), true))
      }
      if (list.isNotEmpty()) {
        item(content = BoardItems.listHeader)
        item(content = ComposeLambda(-763886161, MarketListItem(list, onCoinClick, 1), true))
      }
      if (list.isNotEmpty()) item(content = ComposeLambda(-1927645531, MarketListItem(list, onCoinClick, 2), true))
      item(content = BoardItems.footerHeader)
      item(content = ComposeLambda(466738334, ScreenContentLambda(header, state, onCoinClick, 14), true))
    }
  }
}
