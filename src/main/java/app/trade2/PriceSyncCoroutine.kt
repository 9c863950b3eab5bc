/*
 * Reads the live curve for the mint and pushes its price times the SOL dollar rate as the market
 * cap. It reloads the coin when the vs:vt key changes after the first call.
 */
package app.trade2

import kotlin.jvm.internal.Ref

internal suspend fun priceSync(viewModel: CoinViewModel, prev: Ref.ObjectRef<String>) {
    val live = viewModel.repository.curveLive(viewModel.mint) ?: return
    val sol = viewModel.repository.solUsd()
    val mcap = live.priceSol * sol
    viewModel.updateState(CurveLiveState(live, mcap, sol))
    val key = "${live.vs}:${live.vt}"
    val previous = prev.element
    if (key != previous) {
        // An empty previous key marks the first call, which only records the key.
        if (previous.length > 0) viewModel.loadCoin()
    }
    prev.element = key
    viewModel.updateState(StatsUpdater(mcap, viewModel, 1))
}
