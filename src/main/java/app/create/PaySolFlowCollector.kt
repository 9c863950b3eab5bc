/*
 * Sends every AuthStore wallet address emission to a SolBalanceCollector for this view model.
 */
package app.create

import app.auth.flows.AuthStore

internal class PaySolFlowCollector(private val viewModel: CoinLaunchViewModel) {
    suspend fun run() {
        AuthStore.walletAddress.collect(SolBalanceCollector(viewModel))
    }
}
