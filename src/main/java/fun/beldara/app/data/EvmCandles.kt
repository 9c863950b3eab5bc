/*
 * Serializable candle list with an optional timeframe; both fields default when absent.
 */
package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

@Serializable
data class EvmCandles(
    val tf: String? = null,
    val candles: List<List<Double>> = emptyList(),
)
