/*
 * Stores the summed PnL of open and closed holdings plus the first twelve activity entries of the
 * wallet's portfolio.
 */
package app.board

import kotlinx.coroutines.flow.update

suspend fun PortfolioCoroutine(viewModel: ProfileViewModel) {
    // A failed fetch or null portfolio leaves the state unchanged.
    val port = runCatching { viewModel.repo.portfolio(viewModel.walletAddress) }.getOrNull() ?: return
    viewModel.state.update {
        val all = port.holdings + port.closed
        it.copy(
            // A zero total is shown as no PnL.
            pnl = all.mapNotNull { h -> h.pnlSol }.sum().takeIf { v -> v != 0.0 },
            activity = port.activity.take(12),
        )
    }
}
