package app.ui.actions

import androidx.compose.runtime.MutableState

/** Click actions on one state picked by [kind]; only the one the tree uses stands here. */
class StateActions(private val state: MutableState<Any?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // A tap on the version label (TokenPanelContent case 3) counts one more tap.
            27 -> state.value = (state.value as Number).toInt() + 1
            else -> throw IllegalArgumentException("StateActions kind $kind")
        }
    }
}
