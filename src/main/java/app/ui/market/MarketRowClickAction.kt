/*
 * Follows the same flow as MarketRowAction, but the Prefs.setQb(0.1) step runs only for kind 6,
 * before the row key is reported.
 */
package app.ui.market

import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.Prefs

class MarketRowClickAction (
    val onRowSelected:(String) -> Unit, val row: MarketRow, val kind:Int) :() -> Unit {

    override fun invoke() {
        if (kind == 6) {
            Prefs.setQb(0.1)
        }
        val rowKey = row.key
        onRowSelected(rowKey)

    }
}
