package app.callout

import androidx.compose.runtime.MutableState

// Selects the call, or clears the selection when it is already selected.
internal fun toggleSelectedCall(source: CoinCall, state: MutableState<String?>) = {
    val current = state.value
    val id = source.id
    state.value = if (current == id) null else id
    Unit
}

/**
 * Adds the call's id to the set in the state; the lambda always returns Unit.
 */
internal fun updateCallSet(source: CoinCall, state: MutableState<Set<String>>) = {
    state.value = state.value + source.id
    Unit
}
