/*
 * Lays out the board inside the refresh box as a full-size LazyColumn with 12dp gaps, 18dp sides,
 * 6dp at the top and bottom padding from bottomInsetWith().
 */
package app.board

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.bottomInsetWith

/**
 * Content of the board's pull-to-refresh box: a full-size lazy column filled by [BoardListBuilder].
 */
class PullRefreshContent(
  private val onRefresh: () -> Unit,
  private val onItemClick: ClickHandler,
  private val context: Context,
  private val viewModel: WalletViewModel,
  private val state: MutableState<BoardState>,
  private val boardState: MutableState<BoardState>,
  private val ready: MutableState<Boolean>,
) {
  @Composable
  fun BoxScope.Content() {
    LazyColumn(
      modifier = Modifier.fillMaxSize(),
      contentPadding = PaddingValues(18.dp, 6.dp, 18.dp, bottomInsetWith()),
      verticalArrangement = Arrangement.spacedBy(12.dp),
      content = remember(state, context, boardState, ready, viewModel, onRefresh, onItemClick) {
        // Remembered on all seven inputs, so the builder is recreated only when one of them
        // changes; the states are passed as holders, which lets it read their latest values.
        BoardListBuilder(onRefresh, onItemClick, context, viewModel, state, boardState, ready)
      },
    )
  }
}
