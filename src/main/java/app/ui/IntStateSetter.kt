/*
 * Single-argument callback that writes into a shared integer state, with the kind given at
 * construction choosing how. Most kinds store the incoming Int, two store the width of an IntSize,
 * and one counts image load errors by adding one.
 */
package app.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImagePainter
import app.pages.PageScreen

class IntStateSetter(
    private val intState: MutableIntState,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                // An argument of the wrong type makes this cast, like the cast in every branch,
                // throw.
                val value = o as Int
                val timeframes = ChatScreen.timeframes
                intState.intValue = value
            }
            1 -> {
                val value = o as Int
                intState.intValue = value
            }
            2 -> {
                val c = o as IntSize
                // The upper 32 bits of the packed value
                intState.intValue = c.width
            }
            3 -> {
                val err = o as AsyncImagePainter.State.Error
                // Each error report adds one, so three failed loads raise a starting 0 to 3.
                intState.intValue = intState.intValue + 1
            }
            4 -> {
                val c = o as IntSize
                intState.intValue = c.width
            }
            5 -> {
                val i = o as Int
                intState.intValue = i
            }
            6 -> {
                val i = o as Int
                intState.intValue = i
            }
            else -> {
                val value = o as Int
                val items = PageScreen.items
                intState.intValue = value
            }
        }
    }
}
