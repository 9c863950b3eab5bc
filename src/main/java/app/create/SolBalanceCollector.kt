/*
 * Turns each wallet address emission into a SOL balance lookup and stores the result in
 * uiState.sol.
 */
package app.create

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SolBalanceCollector(private val owner: CoinLaunchViewModel) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        refreshSolBalance(value)
    }

    private suspend fun refreshSolBalance(pubkey: String?) {
        // A null address clears the balance without calling the repository.
        val balance = if (pubkey == null) null else owner.repository.solBalance(pubkey)
        owner.uiState.update { s -> s.copy(sol = balance) }
    }
}
