package app.trade2

/** Whether this mint passes the repository's isBeldaRa check. */
internal suspend fun CoinViewModel.memeCheckTask() = repository.isBeldaRa(mint)
