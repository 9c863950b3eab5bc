package app.trade2

/** Updates the price from the live curve, then reloads the coin. */
private suspend fun CurveUpdater(viewModel: CoinViewModel) {
    viewModel.repository.curveLive(viewModel.mint)
        ?.let { curve ->
            val usd = viewModel.repository.solUsd().toDouble() * curve.priceSol
            // A zero or negative USD value leaves the price unchanged.
            if (usd > 0.0) viewModel.updateState {
                it.copy(price = curve.priceSol, usd = usd)
            }
        }
    // The coin reloads even when no live curve is returned.
    viewModel.loadCoin()
}
