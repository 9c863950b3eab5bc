package app.trade2

private class LiveTradesFetcher(private val owner: CoinViewModel) {
    suspend fun run(): List<TxInfo>? {
        val trades = owner.repository.liveTrades(owner.mint)
        // Empty lists become null, so callers see only non-empty trades.
        return trades.takeIf { it.isNotEmpty() }
    }
}
