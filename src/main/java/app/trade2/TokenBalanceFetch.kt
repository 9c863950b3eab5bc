package app.trade2

/** Сколько токена держит кошелек; ошибки не перехватываются — их обрабатывает вызывающий. */
suspend fun CoinViewModel.fetchTokenBalance(wallet: String) = repository.tokenBalance(wallet, mint)
