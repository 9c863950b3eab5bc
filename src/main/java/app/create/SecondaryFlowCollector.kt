/*
 * Forwards each AuthStore account emission to a stage-1 StageCollector for this view model.
 */
package app.create

import app.auth.flows.AuthStore

internal class SecondaryFlowCollector(private val viewModel: CoinLaunchViewModel) {
    suspend fun run() {
        AuthStore.account.collect(StageCollector(viewModel, 1))
    }
}
