package app.trade2

// --- Collects until the scope is cancelled ---

suspend fun flowCollectStarter(viewModel: CoinViewModel) {
    // Each emitted timeframe publishes a new LiveTickCollector for that timeframe.
    viewModel.chartTf.collect { tf ->
        viewModel.updateState(LiveTickCollector(viewModel, tf))
    }
}
