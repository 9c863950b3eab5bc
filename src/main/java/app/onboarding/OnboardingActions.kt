package app.onboarding

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.layout.Placeable
import app.trade2.CoinState
import `fun`.beldara.app.data.Live

/** Several small callbacks in one class; [kind] picks the one that [invoke] runs. */
class OnboardingActions(
    private val number: Int,
    private val target: Any?,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Takes the same fields with the first two arguments swapped, so callers can pass target
     * first.
     */
    constructor(target: Any?, number: Int, kind: Int) : this(number, target, kind)

    /**
     * Each branch casts target and arg to the types its kind expects; a mismatch throws
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? =
        when (kind) {
            0 -> {
                (target as SnapshotStateList<Boolean>)[number] = arg as Boolean
                Unit
            }
            1 -> {
                // Places target number pixels to the left of the origin.
                with(arg as Placeable.PlacementScope) {
                    (target as Placeable).place(-number, 0)
                }
                Unit
            }
            2 -> {
                val text = arg as String
                // Only pass the text on while it stays within the length limit.
                if (text.length <= number) {
                    (target as (String) -> Any?)(text)
                }
                Unit
            }
            else -> (arg as CoinState).copy(
                stream = number,
                streamSources = (target as Live.Status).sources,
            )
        }
}
