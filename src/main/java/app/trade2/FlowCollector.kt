package app.trade2

import app.auth.flows.AuthStore

/** Forwards every auth state emission to the coin VM. */
private suspend fun CoinViewModel.flowCollector() {
    // Emissions are handled one at a time, in order, by onAuthState.
    AuthStore.state.collect { a -> onAuthState(a) }
}
