/*
 * Handles a row click: kind 2 first calls Prefs.setQb(0.1), then every kind passes the row's key
 * to onRowSelected.
 */
package app.ui.market

import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.Prefs

class MarketRowAction (
    val onRowSelected:(String) -> Unit, val row: MarketRow, private val kind:Int) : () -> Unit {

    override fun invoke() {
        when(kind)
        {
            2-> { Prefs.setQb(0.1) }
        }

        val rowKey = row.key
        onRowSelected(rowKey)

    }
}
