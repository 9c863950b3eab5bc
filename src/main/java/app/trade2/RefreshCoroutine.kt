/*
 * A suspending wrapper that simply calls the view model's refreshCoin.
 */
package app.trade2

internal suspend fun refresh(viewModel: CoinViewModel) {
    viewModel.refreshCoin()
}
