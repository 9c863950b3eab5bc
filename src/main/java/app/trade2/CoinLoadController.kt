/*
 * Picks a first load for a coin screen from its mint string, then starts the loops that keep it
 * updated. A mint containing a colon is read as chain and address for an EVM token.
 */
package app.trade2

import app.market.PerfLog
import `fun`.beldara.app.data.EvmLaunch
import `fun`.beldara.app.data.Seeds
import `fun`.beldara.app.data.firstLoad
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Coordinates the load flow for a selected coin detail screen. */
private suspend fun CoinLoadController(scope: CoroutineScope, viewModel: CoinViewModel) {
    val mint = viewModel.mint
    val isEvmLike = mint.contains(":")
    // For a mint such as "base:0xabc", bubble is false with no lookup; otherwise seeds, then the
    // cache, then firstLoad around the remote check decide it, else false.
    val bubble = if (isEvmLike) false
        else Seeds.get(mint)?.beldara == true ||
            (viewModel.repository.isBeldaRaCached(mint)
                ?: firstLoad(1500, 2) { BeldaRaChecker(viewModel) }
                ?: false)
    if (isEvmLike && EvmLaunch.chain(mint.substringBefore(":")) != null) {
        scope.launch { EvmLaunchPollLoop(viewModel) }
    }
    if (isEvmLike) viewModel.loadToken(mint.substringBefore(":"), mint.substringAfter(":"))
    else if (bubble) viewModel.loadFirstData()
    else viewModel.loadMarket()
    PerfLog.logOnce("coin_first_content", "network")
    // Read after the load call, so chain reflects whatever that load wrote to state.
    if (viewModel.uiState.value.chain != ChainType.Evm) {
        scope.launch { BubbleLinksLoop(viewModel) }
    }
    scope.launch { FlowCollector(viewModel) }
    scope.launch { CoinStateCollector(viewModel) }
    viewModel.launchDelayed(15000L) { CoinPoller(viewModel) }
}
