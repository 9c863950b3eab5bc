package app.chart

import app.market.MarketFormatter

/** Geometry and label helpers of the price chart. */
object ChartAxes {
    /** Centre x of candle [index], whose slots are [slotWidth] wide and start at [leftOffset]. */
    fun candleX(leftOffset: Float, slotWidth: Float, index: Int): Float = leftOffset + (index + 0.5f) * slotWidth

    /**
     * y of [price] in a plot whose range [minPrice]..[minPrice] + [range] spans [topPad] (top)
     * to [chartHeight] (bottom).
     */
    fun priceToY(topPad: Float, minPrice: Double, range: Double, chartHeight: Float, price: Double): Float =
        (topPad + (1.0 - (price - minPrice) / range) * (chartHeight - topPad)).toFloat()

    /** A market cap as compact dollars, a price with its significant digits. */
    fun formatPrice(isMarketCap: Boolean, value: Double): String =
        if (isMarketCap) MarketFormatter.formatCompactUsd(value) else MarketFormatter.formatPrice(value)
}
