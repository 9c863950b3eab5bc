package app.trade2

/** Checks whether the current coin belongs to the meme family. */
internal suspend fun BeldaRaChecker(viewModel: CoinViewModel) = viewModel.repository.isBeldaRa(viewModel.mint)
