package app.trade2

/** Risk snapshot for this open token. */
internal suspend fun CoinViewModel.riskLoadTask() = repository.p2.risk(mint.substringBefore(":", "solana"), mint.substringAfter(":"))
