/*
 * Saves amount through Prefs.setQb: mode 0 puts it in the second slot with null first, and any
 * other mode swaps them.
 */
package app.menu

import `fun`.beldara.app.data.Prefs

class QbUpdateAction(
    val amount: Double,
    val mode: Int,
) : () -> Any? {

    override operator fun invoke(): Any {
        when (mode) {
            0 -> {
                Prefs.setQb(null, amount)
                return kotlin.Unit
            }
            else -> {
                Prefs.setQb(amount, null)
                return kotlin.Unit
            }
        }
    }
}
