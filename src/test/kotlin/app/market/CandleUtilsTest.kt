/*
 * Checks how updateCandles buckets live prices by 60 seconds: times 125 and 170 both floor to
 * bucket 120 and merge into one candle with volume 1.0 + 0.5 = 1.5, while 185 floors to 180 and
 * opens a second candle at the last close of 3.0.
 */
package app.market

import org.junit.Assert.assertEquals
import org.junit.Test

class CandleUtilsTest {
    @Test
    fun livePriceJoinsItsBucketOrOpensTheNextAtTheLastClose() {
        val start = CandleUtils.updateCandles(emptyList(), 2.0, 60, 125, 1.0)
        assertEquals(listOf(Candle(120, 2.0, 2.0, 2.0, 2.0, 1.0)), start)

        val merged = CandleUtils.updateCandles(start, 3.0, 60, 170, 0.5)
        assertEquals(listOf(Candle(120, 2.0, 3.0, 2.0, 3.0, 1.5)), merged)

        val next = CandleUtils.updateCandles(merged, 2.5, 60, 185, 0.0)
        assertEquals(Candle(180, 3.0, 3.0, 2.5, 2.5, 0.0), next.last())
        assertEquals(2, next.size)
    }
}
