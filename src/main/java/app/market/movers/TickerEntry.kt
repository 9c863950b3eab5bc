package app.market.movers

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import app.trade2.TickerItem

/** One trade moving across the ticker: its x [offset] (NaN until placed) and measured [width]. */
class TickerEntry(val id: Long, val item: TickerItem) {
    val offset = mutableFloatStateOf(Float.NaN)
    val width = mutableIntStateOf(0)
}
