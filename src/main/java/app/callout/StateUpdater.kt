package app.callout

import androidx.compose.runtime.MutableState
import y5.G_2

// Selects the call, or clears the selection when it is already selected.
internal fun toggleSelectedCall(source: CoinCall, state: MutableState<String?>) = {
    val current = state.value
    val id = source.id
    state.value = if (current == id) null else id
    Unit
}

/**
 * Writes G_2.e's result back into the state; the lambda always returns Unit.
 */
internal fun updateCallSet(source: CoinCall, state: MutableState<Set<String>>) = {
    state.value = G_2.e(state.value, source.id)
    Unit
}
