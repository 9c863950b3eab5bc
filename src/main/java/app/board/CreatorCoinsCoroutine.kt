/*
 * Keeps market rows whose coin the profile wallet created or launched; a failed fetch stores an
 * empty list.
 */
package app.board

import kotlinx.coroutines.flow.update

suspend fun CreatorCoinsCoroutine(viewModel: ProfileViewModel) {
    val mine = runCatching { viewModel.repo.mfRows() }.getOrDefault(emptyList())
        .filter { it.coin.creator == viewModel.walletAddress || it.coin.launcher == viewModel.walletAddress }
    viewModel.state.update { it.copy(created = mine) }
}
