package app.board

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import app.ui.compose.runComposable
import app.ui.market.MarketRowAction
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.Snap

class MarketRowItem(
    val rows: List<MarketRow>,
    val interactive: Boolean,
    val allRows: List<MarketRow>,
    val onSelect: (String) -> Unit,
    val onRowAction: (String) -> Unit,
    val sessionState: MutableIntState,
    val pairsState: State<*>
) : (Any?, Any?, Any?, Any?) -> Any {

    /**
     * index must lie within rows, or rows[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(scope: Any?, indexArg: Any?, composerArg: Any?, flagsArg: Any?): Any {
        val index = (indexArg as Number).toInt()
        val composer = composerArg as Composer
        val changed = (flagsArg as Number).toInt()
        // When changed leaves bits 2 and 4 empty, changed(scope) fills them with 4 or 2. Bits 16
        // and 32 are filled the same way from changed(index).
        var dirty: Int =
            if (((changed and 6) == 0)) (changed or (if (composer
                    .changed(scope)
            ) 4 else 2)) else changed
        if (((changed and 48) == 0)) {
            dirty = dirty or (if (composer
                    .changed(index)
            ) 32 else 16)
        }
        // 147 is 128+16+2+1. The test passes only when bits 2, 16 and 128 are set and bit 1 is
        // clear. For example, dirty 146 gives 146 xor 146 = 0.
        if (((dirty and 147) xor 146) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val marketRow = rows[index]
            val composerImpl = composer
            composerImpl.startReplaceGroup(324674131)

            // Opened with sessionState.intValue as its key. The first of the two trailing group
            // ends closes it, and the second closes the replace group. Both must stay after
            // MarketCard.
            composerImpl.startMovableGroup(
                1118852016,
                sessionState.intValue
            )
            // pairsState.value must be a PairsState or this throws. Rows are never selectable on
            // tab 2, even when interactive is true.
            val selectable = interactive && ((pairsState.value as PairsState).tab != 2)
            // This counts allRows, not rows, so MarketCard gets the total count while index is a
            // position in rows.
            val size = allRows.size
            // A row with no cached sparkline gets an empty list instead of null.
            val cachedEntries: List<*> =
                Snap.getMem<List<Double>>("spark." + marketRow.key) ?: emptyList<Double>()

            composerImpl.startReplaceGroup(1118856026)
            // Uses or rather than ||, so both changed calls always run even when the first reports
            // a change.
            val selectChanged: Boolean = composerImpl.changed(onSelect) or composerImpl.changed(marketRow)
            var rememberedSelect: Any? = composerImpl.rememberedValue()
            val empty = Composer.Empty
            if (selectChanged || rememberedSelect === empty) {
                rememberedSelect =
                    MarketRowAction(onSelect, marketRow, 3)
                composerImpl.updateRememberedValue(rememberedSelect)
            }
            val onClick = rememberedSelect as () -> Unit
            composerImpl.endReplaceGroup()
            composerImpl.startReplaceGroup(1118856571)
            val actionChanged: Boolean = composerImpl.changed(onRowAction) or composerImpl.changed(marketRow)
            var rememberedAction: Any? = composerImpl.rememberedValue()
            if (actionChanged || rememberedAction === empty) {
                rememberedAction =
                    MarketRowAction(onRowAction, marketRow, 4)
                composerImpl.updateRememberedValue(rememberedAction)
            }
            val onAction = rememberedAction as () -> Unit
            composerImpl.endReplaceGroup()
            runComposable(composerImpl, ((dirty and 126) shl 3) and 896) { MarketCard(
                marketRow,
                selectable,
                index,
                size,
                cachedEntries,
                onClick,
                onAction
            ) }
            composerImpl.endMovableGroup()
            composerImpl.endReplaceGroup()
        }
        return Unit
    }
}
