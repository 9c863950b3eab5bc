/*
 * Fetches trades for a token and applies non-null results, skipping any call within six seconds of
 * the last run stored in lastTime.
 */
package app.trade2

import app.market.movers.TradeListUpdater
import kotlin.jvm.internal.Ref

private suspend fun throttledTrades(lastTime: Ref.LongRef, viewModel: CoinViewModel, chain: String, token: String) {
    val now = System.currentTimeMillis()
    // With the last run at 10,000 ms, a call at 16,000 is skipped and one at 16,001 proceeds.
    if (now - lastTime.element <= 6_000L) return
    lastTime.element = System.currentTimeMillis()
    val fetchedTrades = viewModel.repository.evmTrades(chain, token)
    if (fetchedTrades != null) viewModel.updateState(TradeListUpdater(4, fetchedTrades))
}
