/*
 * Fetches the profile wallet's username and stores it as the name.
 */
package app.board

import kotlinx.coroutines.flow.update

suspend fun UsernameUpdateCoroutine(viewModel: ProfileViewModel) {
    val n = viewModel.repo.username(viewModel.walletAddress)
    viewModel.state.update { it.copy(name = n) }
}
