package app.create

import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps the create screen current: stage 0 (admin preview cookie) reloads the launch config, which
 * a preview may widen; stage 1 (signed-in account) reloads the EVM balance and X link.
 */
internal class StageCollector(private val viewModel: CoinLaunchViewModel, private val stage: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (stage == 0) configLoadCoroutine(viewModel) else balanceLinkCoroutine(viewModel)
    }
}
