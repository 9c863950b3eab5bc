package app.trade2

import app.market.CandleUtils

/** Fetches EVM candles for the current chart timeframe and parses them. */
private suspend fun CoinViewModel.fetchEvmCandles(chain: String, pair: String) =
    CandleUtils.parseCandles(repository.evmCandles(chain, pair, chartTf.value))
