/*
 * Builds a box content lambda holding a full-size LazyColumn. The column has 18 dp side padding,
 * 12 dp top padding, bottom padding from bottomInset() and 10 dp between items. Its items come
 * from a LeaderboardListBuilder.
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
import app.ui.bottomInset

fun PullToRefreshContent(
  onRefresh: (String) -> Unit,
  onLoad: (String) -> Unit,
  context: Context,
  listState: MutableState<*>,
  refreshState: MutableState<Boolean>,
  loadState: MutableState<String?>,
  pullState: x0.b0_2,
): @Composable BoxScope.() -> Unit = {
  LazyColumn(
    modifier = Modifier.fillMaxSize(),
    contentPadding = PaddingValues(start = 18.dp, top = 12.dp, end = 18.dp, bottom = bottomInset()),
    verticalArrangement = Arrangement.spacedBy(10.dp),
    content =
      remember(listState, refreshState, context, onRefresh, onLoad) {
        // Keys are listState, refreshState, context and both callbacks; a change to loadState or
        // pullState alone keeps the builder made with the earlier values.
        LeaderboardListBuilder(onRefresh, onLoad, context, listState, refreshState, loadState, pullState)
      },
  )
}
