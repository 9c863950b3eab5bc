package app.trade2

import `fun`.beldara.app.data.TrendToken

/** Token detail for this mint; null on failure. */
internal suspend fun CoinViewModel.tokenLoadTask(): TrendToken? = runCatching { repository.token(mint) }.getOrNull()
