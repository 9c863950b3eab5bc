package app.trade2

/** Body of the periodic coin poll. */
internal suspend fun CoinPoller(viewModel: CoinViewModel) {
    // Refreshes prices only; CoinLoadController schedules it with a 15000 ms delay.
    viewModel.loadPrices()
}
