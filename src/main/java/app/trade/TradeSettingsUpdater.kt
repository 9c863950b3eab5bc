/*
 * Acts as a shared callback whose behaviour depends on variant. Variant 0 tags a semantics
 * receiver with the percent. Any other variant returns a copy of a CoinState with progressValue
 * set to percent.
 */
package app.trade

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import app.trade2.CoinState

class TradeSettingsUpdater(
    private val percent: Double,
    private val variant: Int,
) : (Any?) -> Any {
    override fun invoke(o1: Any?): Any {
        when (variant) {
            0 -> {
                // Percent 25.0 gives the tag pct-25.0; an argument of the wrong type throws
                // ClassCastException.
                val update = o1 as SemanticsPropertyReceiver
                update.testTag = "pct-$percent"
                return Unit
            }

            1, 2 -> {
                val s = o1 as CoinState
                return s.copy(progressValue = percent)
            }

            3 -> {
                val s = o1 as CoinState
                return s.copy(progressValue = percent)
            }

            else -> {
                val s = o1 as CoinState
                return s.copy(progressValue = percent)
            }
        }
    }
}
