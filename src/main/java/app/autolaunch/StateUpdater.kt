package app.autolaunch

import x0.MutableState

private class StateUpdater(
    private val store: MutableState<Any?>,
    private val tagState: MutableState<Any?>,
    private val id: MutableState<String>,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * kind 0 expects a Long, any other kind a String; a wrong type throws ClassCastException. Both
     * branches clear id and return Unit.
     */
    override fun invoke(v: Any?): Any? = when (kind) {
        0 -> {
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
