/*
 * Chooses one conversion by caseIndex: non-null values pass straight through, a Compose Size or
 * Constraints becomes a DisplaySize, a stored data result is unwrapped, or a market screen state
 * has its excluded rows stripped. Conversions that yield null emit nothing, and each cast expects
 * the upstream type to match the chosen case.
 */
package app.flow

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Constraints
import app.display.DisplaySize
import app.display.PixelDimension
import app.display.UndefinedDimension
import app.market.MarketUtils
import app.preferences.DataClosed
import app.preferences.DataEmpty
import app.preferences.DataError
import app.preferences.DataValue
import app.trade2.ExploreState
import app.trade2.HomeState
import app.util.RowFilters
import kotlin.math.roundToInt

// Transforms each collected value according to caseIndex and forwards the result downstream.
class MappingCollector(
    val downstream: FlowCollector<Any?>,
    val caseIndex: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any index outside 0 to 4 falls to the HomeState branch, so the value must then be a
        // HomeState or the cast throws ClassCastException.
        when (caseIndex) {
            // Null values are dropped instead of forwarded.
            0 -> value?.let { downstream.emit(it) }
            1 -> (value as Size).let {
                // Both sides must be at least 0.5 so that rounding gives at least 1: a size of
                // 10.6 by 20.2 emits 11 by 20, while 0.4 by 10 emits nothing. An infinite side
                // becomes UndefinedDimension.
                if (it == Size.Unspecified) {
                    DisplaySize.ORIGINAL
                } else if (it.width >= 0.5f && it.height >= 0.5f) {
                    DisplaySize(
                        if (it.width.isFinite()) PixelDimension(it.width.roundToInt()) else UndefinedDimension,
                        if (it.height.isFinite()) PixelDimension(it.height.roundToInt()) else UndefinedDimension,
                    )
                } else {
                    // NaN fails both comparisons, so it lands here and is skipped.
                    null
                }
            }?.let { downstream.emit(it) }
            // Zero constraints are skipped, and an unbounded axis becomes UndefinedDimension:
            // maxWidth 300 with unbounded height gives 300 by undefined.
            2 -> (value as Constraints).takeIf { !it.isZero }?.let {
                DisplaySize(
                    if (it.hasBoundedWidth) PixelDimension(it.maxWidth) else UndefinedDimension,
                    if (it.hasBoundedHeight) PixelDimension(it.maxHeight) else UndefinedDimension,
                )
            }?.let { downstream.emit(it) }
            // A value is emitted, an error rethrows its own cause, and an empty or closed state
            // throws IllegalStateException.
            3 -> when (value) {
                is DataError -> throw value.cause
                is DataEmpty, is DataClosed -> throw IllegalStateException(
                    "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                is DataValue -> downstream.emit(value.value)
                else -> throw NoWhenBranchMatchedException()
            }
            // Every gainers and losers list and the events pass through filterRows.
            4 -> (value as ExploreState).let { s ->
                downstream.emit(s.copy(
                    gainers = s.gainers.mapValues { MarketUtils.filterRows(it.value)!! },
                    losers = s.losers.mapValues { MarketUtils.filterRows(it.value)!! },
                    events = MarketUtils.filterRows(s.events),
                ))
            }
            else -> (value as HomeState).let { s ->
                downstream.emit(
                s.copy(
                    selected = s.selected?.takeIf {
                        // The selected item survives only if it is neither excluded nor a reserved
                        // key. Follows takes the first reserved-key row from the unfiltered
                        // trending list.
                        !MarketUtils.isExcluded(it.name, it.symbol) && !RowFilters.isReservedKey(it.key)
                    },
                    hot = RowFilters.toRowList(MarketUtils.filterRows(s.hot)),
                    gainers = RowFilters.toRowList(MarketUtils.filterRows(s.gainers)),
                    trending = RowFilters.toRowList(MarketUtils.filterRows(s.trending)),
                    news = RowFilters.toRowList(MarketUtils.filterRows(s.news)),
                    ticker = s.ticker.filter { !MarketUtils.isExcluded(null, it.symbol) },
                    follows = s.trending?.firstOrNull { RowFilters.isReservedKey(it.key) },
                ),
            ) }
        }
    }
}
