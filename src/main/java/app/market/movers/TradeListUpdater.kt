package app.market.movers

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import app.trade2.HomeState
import app.trade2.TradeRow
import `fun`.beldara.app.core.MarketRow
import `fun`.beldara.app.data.LiveTrade

/** Horizontal strip showing at most 14 rows. */
internal fun liveRowStrip(rows: List<MarketRow>): LazyListScope.() -> Unit = {
    items(rows.take(14), key = { it.key }) { row -> LiveRowChip(row) }
}

/** Keeps grads that are already loaded, else takes [rows]; marks grads as loaded. */
internal fun seedGrads(rows: List<MarketRow>): (HomeState) -> HomeState = {
    val grads = it.grads
    it.copy(grads = if (grads.isEmpty()) rows else grads, gradsLoaded = true)
}

/**
 * Replaces the list outright; an empty list clears the section.
 */
internal fun setWinTrending(rows: List<MarketRow>): (HomeState) -> HomeState = {
    it.copy(winTrending = rows)
}

/**
 * Replaces the list outright, with no merge against earlier rows.
 */
internal fun setHot(rows: List<MarketRow>): (HomeState) -> HomeState = {
    it.copy(hot = rows)
}

/** Adds live trades to the known ones, one per signature, newest first, at most 100. */
internal fun mergeTrades(trades: List<LiveTrade>): (HomeState) -> HomeState = { state ->
    val known = state.trades ?: emptyList()
    val incoming = trades.map { trade ->
        TradeRow(trade.sig, trade.trader, trade.side == "buy", trade.usd, trade.tok, trade.sol, trade.t)
    }
    state.copy(
        trades = (known + incoming)
            .distinctBy { it.sig }
            .sortedByDescending { it.t }
            .take(100),
    )
}

/**
 * Unlike seedGrads, this overwrites grads even when they are already loaded, and it leaves
 * gradsLoaded unchanged.
 */
internal fun setGrads(rows: List<MarketRow>): (HomeState) -> HomeState = {
    it.copy(grads = rows)
}
