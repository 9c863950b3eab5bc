package app.trade2

/** Loads coin metadata for the current coin. */
private suspend fun CoinFetcher(viewModel: CoinViewModel) = viewModel.repository.coin(viewModel.mint)
