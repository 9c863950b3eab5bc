/*
 * Fetches the coin's extended info once and copies its signals, risk, holder snapshot and security
 * summary into the view state.
 */
package app.trade2

import `fun`.beldara.app.data.firstLoad

/** Первичная загрузка ExtInfo через firstLoad; при успехе обновляет состояние. */
suspend fun CoinViewModel.loadExtInfoFirst() {
    // When firstLoad yields null, the function returns early and the state stays untouched.
    val info = firstLoad(4000L, 2) { repository.extInfo(mint) } ?: return
    // Only liquidityUsd falls back to the current value when missing; the other fields are
    // overwritten.
    updateState { it.copy(signalsVerdict = info.signals.verdict, signalsScore = info.signals.score,
        risk = info.risk.level, top10Pct = info.snapshot.top10Pct, insiderPct = info.snapshot.insiderPct,
        holderCount = info.snapshot.holderCount, securityHumanSummary = info.security.summary,
        liquidityUsd = info.snapshot.liquidityUsd ?: it.liquidityUsd) }
}
