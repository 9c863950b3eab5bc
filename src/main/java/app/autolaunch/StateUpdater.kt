/*
 * A callable that puts an incoming value into store, resets tagState and clears id. Kind 0 takes a
 * Long and sets tagState to false. Every other kind takes a String and sets tagState to "idle".
 */
package app.autolaunch

import androidx.compose.runtime.MutableState

class StateUpdater(
    private val store: MutableState<Any?>,
    private val tagState: MutableState<Any?>,
    private val id: MutableState<String>,
    private val kind: Int,
) : (Any?) -> Any? {
    /** The game's score bridge: kind 0, fed a Long. */
    @Suppress("UNCHECKED_CAST")
    constructor(store: MutableState<*>, tagState: MutableState<*>, id: MutableState<*>) :
        this(store as MutableState<Any?>, tagState as MutableState<Any?>, id as MutableState<String>, 0)

    /**
     * Both branches end in an assignment, so invoke always returns Unit.
     */
    override fun invoke(v: Any?): Any? = when (kind) {
        0 -> {
            // A null or non-Long value, such as an Int, throws here before any state changes.
            val sec = v as Long
            store.value = sec
            tagState.value = false
            id.value = ""
        }
        else -> {
            val t = v as String
            store.value = t
            tagState.value = "idle"
            id.value = ""
        }
    }
}
