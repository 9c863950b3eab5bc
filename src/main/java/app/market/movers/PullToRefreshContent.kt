/*
 * Hosts the home feed in a full-size LazyColumn inside a box. The callbacks, the view model and
 * the state holders are passed to homeFeed, which builds the list content; the result is then
 * handed to LazyColumn as its content lambda. The holders are MutableState objects, so the content
 * reads their current values when it runs. The remember keys compare only the holder and callback
 * references, so the builder is recreated only when one of those listed instances is replaced.
 */
package app.market.movers

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.State
import app.ui.bottomInset
import app.trade2.HomeState
import app.trade2.HomeViewModel
import `fun`.beldara.app.core.MarketRow

class PullToRefreshContent(
    private val onRefresh: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onRetry: () -> Unit,
    private val onItemClick: (MarketRow) -> Unit,
    private val onSelect: (MarketRow) -> Unit,
    private val onPinToggle: (String) -> Unit,
    private val lazyListState: HomeViewModel,
    private val listState: State<HomeState>,
    private val filterState: MutableState<Boolean>,
    private val loadingState: MutableState<String>,
    private val itemsState: MutableState<String>,
    private val errorState: MutableState<String>,
    private val emptyState: MutableState<Boolean>,
    private val scrollState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(box: BoxScope) {
        // Applies 18 dp on each side and none on top; the bottom padding comes from bottomInset().
        val contentPadding = PaddingValues(18.dp, 0.dp, 18.dp, bottomInset())
        // Keying on the callbacks and holders keeps the same content lambda across recompositions,
        // so the builder is not rebuilt every frame.
        val content = remember(
            listState,
            onRefresh,
            filterState,
            onDismiss,
            onItemClick,
            onSelect,
            onRetry,
            loadingState,
            onPinToggle,
            itemsState,
            lazyListState,
            errorState
        ) {
            homeFeed(
                onRefresh,
                onDismiss,
                onRetry,
                onItemClick,
                onSelect,
                onPinToggle,
                lazyListState,
                listState,
                filterState,
                loadingState,
                emptyState,
                itemsState,
                errorState,
                scrollState
            )
        }
        // fillMaxSize lets the list take the whole box it is placed in.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = contentPadding,
            content = content
        )
    }
}
