/*
 * Asks the view model's data source to refresh the wallet for the given id.
 */
package app.trade2

internal suspend fun tokenLookup(viewModel: FollowViewModel, id: String) {
    viewModel.dataSource.refreshWallet(id)
}
