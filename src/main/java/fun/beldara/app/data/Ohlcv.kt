package `fun`.beldara.app.data

import kotlinx.serialization.Serializable

/** api/ohlcv: rows of [time, open, high, low, close, volume?]; empty when the payload omits them. */
@Serializable
data class Ohlcv(
    val tf: String? = null,
    val candles: List<List<Double>> = emptyList(),
)
