/*
 * Holds one immutable snapshot of market data for a screen: several optional row lists, a ticker,
 * trade items, sparkline series keyed by string, and refresh, error, cache and timestamp flags;
 * every field has a default, so HomeState() is an empty start value.
 */
package app.trade2

import `fun`.beldara.app.core.MarketRow

data class HomeState(
    val kothRow: MarketRow? = null,
    val kothPath: List<Double> = emptyList(),
    val trending: List<MarketRow>? = null,
    val movers: List<MarketRow>? = null,
    val mfRows: List<MarketRow>? = null,
    val grads: List<MarketRow>? = null,
    val ticker: List<MarketRow> = emptyList(),
    val newPerMin: Int = 0,
    val official: MarketRow? = null,
    val sparks: Map<String, List<Double>> = emptyMap(),
    val refreshing: Boolean = false,
    val error: Boolean = false,
    val trendingFailed: Boolean = false,
    val trades: List<TickerItem> = emptyList(),
    val updatedAt: Long = 0L,
    val fromCache: Boolean = false,
)
