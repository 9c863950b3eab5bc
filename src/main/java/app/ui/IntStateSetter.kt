package app.ui

import app.image.ErrorState
import app.pages.PageScreen
import x0.MutableIntState

/**
 * One callback class where kind picks how the incoming value is written. A value of the wrong type
 * for its kind throws ClassCastException. Any unknown kind is treated as a plain Int.
 */
class IntStateSetter(
    private val intState: MutableIntState,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val value = o as Int
                val timeframes = ChatScreen.timeframes
                intState.intValue = value
            }
            1 -> {
                val value = o as Int
                intState.intValue = value
            }
            2 -> {
                val c = o as D1.j
                // The upper 32 bits of the packed value
                intState.intValue = (c.a ushr 32).toInt()
            }
            3 -> {
                val err = o as ErrorState
                // The error payload is ignored; each call adds one to the count.
                intState.intValue = intState.intValue + 1
            }
            4 -> {
                // Same upper-32-bit unpacking as kind 2.
                val c = o as D1.j
                intState.intValue = (c.a ushr 32).toInt()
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
