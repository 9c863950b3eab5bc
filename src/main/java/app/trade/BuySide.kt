package app.trade

import androidx.compose.runtime.MutableState

/** Whether the side held in [state] is buy (true) rather than sell. */
fun isBuySide(state: MutableState<Boolean>): Boolean = state.value
