/*
 * Streams live Solana trades for one mint, appending each trade's SOL price to the trend and
 * making it the current price.
 */
package app.trade2

/** Collects Solana trade updates. */
private suspend fun SolanaTradesCollector(homeViewModel: HomeViewModel, mint: String) {
    val repository = homeViewModel.repository
    repository.live.solanaTrades(mint)
        .collect { item ->
            TrendingEmitter(homeViewModel) {
                it.copy(trend = it.trend + item.priceSol, price = item.priceSol)
            }
        }
}
