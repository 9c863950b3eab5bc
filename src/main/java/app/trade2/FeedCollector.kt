package app.trade2

import app.auth.flows.AuthStore

// Reloads the wallet whenever the auth state emits.
internal suspend fun TradeViewModel.watchAuth() {
    // collect returns only when authState completes, so it needs its own coroutine.
    AuthStore.authState.collect {
        refresh()
    }
}
