package app.trade2

import app.auth.flows.AuthStore

/** Collects the shared AuthStore state for the coin view model; never completes. */
internal suspend fun CoinStateCollector(viewModel: CoinViewModel) {
    // Every auth state emission rebinds live ticks; the emitted value is ignored.
    AuthStore.state.collect { viewModel.bindLiveTicks() }
}
