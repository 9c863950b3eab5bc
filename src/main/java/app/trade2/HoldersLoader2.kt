/*
 * Fetches holders for the view model's mint and pushes them into state.
 */
package app.trade2

// --- Holders loader ---

suspend fun holdersLoader2(viewModel: CoinViewModel) {
    val list = viewModel.repository.holders(viewModel.mint)
    viewModel.updateState(TradeListUpdater(5, list))
}
