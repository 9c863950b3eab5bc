/*
 * Renders one lazy-list row as a MarketRowCard, choosing the row from a fixed list by position.
 * The two click actions are remembered per callback and row, so recomposition reuses the same
 * RowAction objects.
 */
package app.market.movers

import `fun`.beldara.app.core.MarketRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import cards.MarketRowCard
import rowactions.RowAction
import app.trade2.HomeState

class MarketRowItem(
    private val rows: List<MarketRow>,
    private val onFavoriteToggle: (MarketRow) -> Unit,
    private val onDetailClick: (MarketRow) -> Unit,
    private val pathMap: MutableState<HomeState>
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // The index must be within rows, or the lookup throws IndexOutOfBoundsException.
        val row = rows[index]
        val id = row.key
        // The current HomeState's pathMap overrides the row's own path; when it has no entry for
        // the key, the row's path is used.
        val path = pathMap.value.pathMap[id] ?: row.path
        MarketRowCard(
            row,
            path,
            remember(onFavoriteToggle, row) { RowAction(onFavoriteToggle, row, 1) },
            remember(onDetailClick, row) { RowAction(onDetailClick, row, 2) }
        )
    }
}
