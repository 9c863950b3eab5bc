package app.trade2

import app.auth.flows.AuthStore

// Reloads the home lists whenever the auth state emits.
internal suspend fun HomeViewModel.watchAuth() {
    // collect returns only when authState completes, so it needs its own coroutine.
    AuthStore.authState.collect {
        refreshHome()
    }
}
