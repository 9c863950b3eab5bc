package app.market2

import androidx.compose.runtime.MutableState

private suspend fun loadStateCoroutine(value: AccountState?, address: String, stateOut: MutableState<AccountState?>) {
    // Fetches only when no state is loaded yet; a loaded state is kept.
    if (value == null) stateOut.value = BeldaRaApi2.fetchSafety(address)
}
