/*
 * Fetches solUsd, then the wallet's SOL balance, and stores both in one state update.
 */
package app.board

import kotlinx.coroutines.flow.update

suspend fun SolUsdBalanceCoroutine(viewModel: ProfileViewModel) {
    val usd = viewModel.repo.solUsd()
    val sol = viewModel.repo.solBalance(viewModel.walletAddress)
    viewModel.state.update { it.copy(solUsd = usd, sol = sol) }
}
