package app.trade2

/** Fetches the EVM pair price and stores it when it is positive. */
private suspend fun CoinViewModel.priceFetcher(chain: String, pair: String) {
    val p = repository.evmPrice(chain, pair)
    // Null, zero or negative prices keep the previous coinPrice in state.
    if (p != null && p > 0) updateState { it.copy(priceUsd = p) }
}
