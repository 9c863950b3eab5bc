package app.market

object CandleUtils {
    /**
     * Interval label to bucket length in seconds; linkedMapOf keeps this order, from shortest to
     * longest, when the map is iterated.
     */
    val INTERVALS = linkedMapOf("1s" to 1L, "15s" to 15L, "30s" to 30L, "1m" to 60L, "5m" to 300L, "15m" to 900L, "1h" to 3600L, "4h" to 14400L, "1d" to 86400L)

    /** Rescale a candle history proportionally so its last close lands on [target] price.
     * No-op if the series is empty, a price is non-positive, or the scale is not within (0.5, 2.0). */
    fun scaleCandles(candles: List<Candle>, target: Double): List<Candle> {
        val close = candles.lastOrNull()?.close ?: return candles
        if (close <= 0 || target <= 0) return candles
        val scale = target / close
        // Both bounds are exclusive. With a last close of 1.0, a target of 1.5 rescales by 1.5,
        // but a target of 2.0 leaves the series unchanged.
        if (scale <= 0.5 || scale >= 2.0) return candles
        return candles.map { it.copy(open = it.open * scale, high = it.high * scale, low = it.low * scale, close = it.close * scale) }
    }

    /** Fold a live price update into the candle list: the most recent candle is updated when it
     * covers the update's bucket, otherwise a new candle is appended. Returns the same list when
     * the price is non-positive. */
    fun updateCandles(candles: List<Candle>, price: Double, interval: Long, time: Long, volume: Double): List<Candle> {
        if (price <= 0) return candles
        // Floors the time to the start of its bucket, so 125 with a 60 s interval gives 120. An
        // interval of zero throws.
        val bucket = time - time % interval
        val last = candles.lastOrNull() ?: return listOf(Candle(bucket, price, price, price, price, volume))
        // An update at or before the last candle's bucket, including a late one, is merged into
        // the last candle and never inserts an older one. A new candle opens at the previous
        // close, so there is no gap between candles.
        return if (last.time >= bucket) candles.dropLast(1) + last.copy(high = Math.max(last.high, price), low = Math.min(last.low, price), close = price, volume = last.volume + volume)
        else candles + Candle(bucket, last.close, Math.max(last.close, price), Math.min(last.close, price), price, volume)
    }

    /**
     * Bucket [samples] (time, price, volume) into one [Candle] per [interval] for the line chart.
     *
     * Samples whose price is 8x or more away from the local median are dropped first. Each
     * candle's `open` is forced to the previous candle's `close` (and high/low are widened to
     * include that open), so one candle's close meets the next candle's open.
     */
    fun aggregateCandles(samples: ArrayList<Triple<Long, Double, Double>>, interval: Long): List<Candle> {
        val clean = samples.filter { it.second > 0 && it.second.isFinite() }.sortedBy { it.first }
        if (clean.isEmpty()) return emptyList()
        // The window holds up to 7 samples centred on i and is clipped at the ends. For an even
        // count the median is the upper middle value.
        val filtered = clean.filterIndexed { i, p ->
            val nearby = (maxOf(0, i - 3) until minOf(clean.size, i + 4)).map { clean[it].second }.sorted()
            val baseline = nearby[nearby.size / 2] // local median, robust to a lone spike bar
            // Drop samples that are 8x or more off the local median.
            p.second < baseline * 8.0 && p.second > baseline / 8.0
        }
        // Bucketing needs sorted input. With `clean` in time order, each group's first and last
        // samples are its open and close, and the groups come out in time order.
        val base = filtered.groupBy { it.first / interval }.map { (k, ss) ->
            Candle(k * interval, ss.first().second, ss.maxOf { it.second }, ss.minOf { it.second }, ss.last().second, ss.sumOf { it.third })
        }
        // Force open[i] = close[i-1]. Pure data invariant — no new prices invented.
        return base.mapIndexed { i, c ->
            if (i == 0) c else c.copy(open = base[i - 1].close).let { ch -> ch.copy(high = maxOf(ch.high, ch.open), low = minOf(ch.low, ch.open)) }
        }
    }

    /** Derive the prior reference price from a current price and a signed
     * percentage change. Null when [changePercent] is missing or not above -99.9%. */
    fun previousPrice(price: Double, changePercent: Double?): Double? {
        // Keeping pct above -99.9 keeps the divisor above 0.001. For example, price 2.0 with +100%
        // gives 1.0.
        val pct = changePercent?.takeIf { it > -99.9 } ?: return null
        return price / (1 + pct / 100)
    }
    /** Raw [time, open, high, low, close, volume?] rows from a candle response. */
    fun parseCandles(rows: List<List<Double>>): List<Candle> =
        rows.mapNotNull { r -> if (r.size >= 5) Candle(r[0].toLong(), r[1].toDouble(), r[2].toDouble(), r[3].toDouble(), r[4].toDouble(), r.getOrNull(5) ?: 0.0) else null }.sortedBy { it.time }
}
