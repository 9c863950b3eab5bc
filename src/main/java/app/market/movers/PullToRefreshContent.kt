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
import navigation.bottomInset
import app.trade2.HomeViewModel

class PullToRefreshContent(
    private val onRefresh: () -> Unit,
    private val onDismiss: () -> Unit,
    private val onRetry: () -> Unit,
    private val onItemClick: (Any?) -> Unit,
    private val onSelect: (Any?) -> Unit,
    private val onPinToggle: (Any?) -> Unit,
    private val lazyListState: HomeViewModel,
    private val listState: MutableState<Any>,
    private val filterState: MutableState<Any>,
    private val loadingState: MutableState<Any>,
    private val itemsState: MutableState<Any>,
    private val errorState: MutableState<Any>,
    private val emptyState: MutableState<Any>,
    private val scrollState: MutableState<Any>
) {
    @Composable
    operator fun invoke(box: BoxScope) {
        // Horizontal padding is a fixed 18dp; the bottom padding follows bottomInset().
        val contentPadding = PaddingValues(18.dp, 0.dp, 18.dp, bottomInset())
        // remember compares these keys with equals, so a MutableState key only counts as changed
        // when it is a different state object; a new value inside the same state does not rebuild
        // the content. emptyState and scrollState are not keys, so swapping just those keeps the
        // old content.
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
            MarketListContent(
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
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = contentPadding,
            content = content
        )
    }
}
