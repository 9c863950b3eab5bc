/*
 * Each constant renders one fixed list item through the LazyItemScope extension Content. Two
 * constants are captions with identical padding and style, three are empty-state messages with an
 * icon key, and one passes 8 to SkeletonRows. Callers write with(constant) { Content() } inside a
 * list item block, as ExploreContent does.
 */
package app.ui.market

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.EmptyState
import app.ui.SkeletonRows
import app.ui.captionStyle

enum class ExploreItems {
    TrendingHeader, NoCoinsPlaceholder,
    ListHeader, LoadErrorPlaceholder, LoadingPlaceholder, EmptyListPlaceholder;
    @Composable
    fun LazyItemScope.Content() {
        // The when covers every constant, so a new constant needs its own branch here before this
        // compiles.
        when (this@ExploreItems) {
            TrendingHeader -> Text(
                "All chains · trending",
                modifier = Modifier.padding(start = 4.dp, top = 18.dp, bottom = 8.dp),
                style = captionStyle(15.sp)
            )
            ListHeader -> Text(
                "In this list",
                modifier = Modifier.padding(start = 4.dp, top = 18.dp, bottom = 8.dp),
                style = captionStyle(15.sp)
            )
            NoCoinsPlaceholder -> EmptyState(
                "explore",
                "No coins found",
                "Try a ticker, a name or paste a contract address."
            )
            LoadErrorPlaceholder -> EmptyState(
                "chart",
                "Couldn't load coins",
                "Check your connection and try again."
            )
            LoadingPlaceholder -> SkeletonRows(8) {}
            EmptyListPlaceholder -> EmptyState(
                "chart",
                "Nothing yet",
                "This list is empty right now."
            )
        }
    }
}
