package app.pages

import `fun`.beldara.app.data.TrendToken

// Addresses of the form "chain:address" are looked up as EVM tokens.
internal suspend fun CallsViewModel.tokenFetcher(address: String): TrendToken? =
  try {
    if (':' in address) {
      // Only the first two parts are used, so text after a second colon is ignored.
      val parts = address.split(':')
      repository.evmToken(parts[0], parts[1])
    } else {
      repository.token(address)
    }
  } catch (e: Throwable) {
    null
  }
