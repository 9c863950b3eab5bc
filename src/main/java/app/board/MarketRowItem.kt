package app.board

import app.ui.market.MarketRowAction
import app.ui.market.RowCache
import `fun`.beldara.app.core.MarketRow

class MarketRowItem(
    val rows: List<MarketRow>,
    val interactive: Boolean,
    val allRows: List<MarketRow>,
    val onSelect: K5.c_2,
    val onRowAction: K5.c_2,
    val sessionState: x0.b0_2,
    val pairsState: x0.W_2
) : kotlin.jvm.internal.Lambda<Any?>(4), K5.g_2 {

    /**
     * index must lie within rows, or rows[index] throws IndexOutOfBoundsException.
     */
    override fun g(scope: Any?, indexArg: Any?, composerArg: Any?, flagsArg: Any?): Any {
        val index = (indexArg as Number).toInt()
        val composer = composerArg as x0.m_2
        val changed = (flagsArg as Number).toInt()
        // When changed leaves bits 2 and 4 empty, g(scope) fills them with 4 or 2. Bits 16 and 32
        // are filled the same way from e(index).
        var dirty: Int =
            if (((changed and 6) == 0)) (changed or (if ((composer as x0.q_2)
                    .g(scope)
            ) 4 else 2)) else changed
        if (((changed and 48) == 0)) {
            dirty = dirty or (if ((composer as x0.q_2)
                    .e(index)
            ) 32 else 16)
        }
        // 147 is 128+16+2+1. The test passes only when bits 2, 16 and 128 are set and bit 1 is
        // clear. For example, dirty 146 gives 146 xor 146 = 0.
        if (((dirty and 147) xor 146) == 0 && (composer as x0.q_2).D()) {
            composer.R()
        } else {
            val marketRow = rows[index]
            val composerImpl = composer as x0.q_2
            composerImpl.X(324674131)

            // Opened with sessionState.g() as its key. The first of the two trailing q(false)
            // calls closes it, and the second closes X(324674131). Both must stay after
            // MarketCard.
            composerImpl.V(
                1118852016,
                sessionState.g()
            )
            // pairsState.value must be a PairsState or this throws. Rows are never selectable on
            // tab 2, even when interactive is true.
            val selectable = interactive && ((pairsState.value as PairsState).tab != 2)
            // This counts allRows, not rows, so MarketCard gets the total count while index is a
            // position in rows.
            val size = allRows.size
            // A row with no RowCache.byKey entry gets y5.x_2.M instead of null.
            val cachedEntries: List<*> =
                RowCache.byKey.get(marketRow.key) as List<*>? ?: y5.x_2.M

            composerImpl.X(1118856026)
            // Uses or rather than ||, so both g calls always run even when the first reports a
            // change.
            val selectChanged: Boolean = composerImpl.g(onSelect) or composerImpl.g(marketRow)
            var rememberedSelect: Any? = composerImpl.M()
            val empty = x0.l_2.a
            if (selectChanged || rememberedSelect === empty) {
                rememberedSelect =
                    MarketRowAction(onSelect, marketRow, 3)
                composerImpl.h0(rememberedSelect)
            }
            val onClick = rememberedSelect as K5.a_2
            composerImpl.q(false)
            composerImpl.X(1118856571)
            val actionChanged: Boolean = composerImpl.g(onRowAction) or composerImpl.g(marketRow)
            var rememberedAction: Any? = composerImpl.M()
            if (actionChanged || rememberedAction === empty) {
                rememberedAction =
                    MarketRowAction(onRowAction, marketRow, 4)
                composerImpl.h0(rememberedAction)
            }
            val onAction = rememberedAction as K5.a_2
            composerImpl.q(false)
            MarketCard(
                marketRow,
                selectable,
                index,
                size,
                cachedEntries,
                onClick,
                onAction,
                composerImpl,
                ((dirty and 126) shl 3) and 896
            )
            composerImpl.q(false)
            composerImpl.q(false)
        }
        return x5.z.a
    }
}
