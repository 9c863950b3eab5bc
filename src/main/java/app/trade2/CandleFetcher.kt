/*
 * Parses candles for the mint and chart timeframe, or null when none come back.
 */
package app.trade2

import app.market.Candle
import app.market.CandleUtils

private suspend fun CoinViewModel.fetchCandles(): List<Candle>? =
    CandleUtils.parseCandles(repository.candles(mint, chartTf.value)).takeIf { it.isNotEmpty() }
