/*
 * Draws one lazy-list segment: a centered column filling the height, styled by its position among
 * labels, with a coin card for items[index] whose state is keyed to style.
 */
package app.ui.market

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.icons.glassSeg

@Composable
fun LazyItemScope.GlassSegmentContent(
    index: Int,
    items: List<CoinInfo>,
    labels: List<String>,
    title: String,
    onClick: ClickHandler,
    style: MutableIntState,
) {
    // index must be valid for items, or this throws.
    val item = items[index]
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .fillMaxHeight()
            .glassSeg(index, labels.size),
    ) {
        // Every segment but the first starts with a divider.
        if (index > 0) Components.divider()
        // Changing style.intValue discards and recreates the card's remembered state.
        key(style.intValue) {
            // Mints without metrics get an empty list.
            val metrics = CoinRepository.metricsByMint[item.mint] ?: emptyList()
            CoinTabs.CoinCard(
                item = item,
                originLabel = title,
                metrics = metrics,
                onClick = { onClick(item) },
            )
        }
    }
}
